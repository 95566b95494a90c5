/*
 * Describes one image the viewer can show: thumbnail, compressed and original URLs, cache key,
 * sizes and display flags. It extends Serializable because the activity reads its list of models
 * from an Intent extra.
 */
package com.zallarix.lib.showlargeimage.showimage;

import java.io.Serializable;

public interface ImageModel
        extends Serializable
{

    long getDateModified();

    int getHeight();

    boolean isShowOriginalView();

    void setIsShowOriginalView(boolean showOriginalView);

    int getRealHeight();

    int getRealWidth();

    boolean isScaleToTopLeft();

    void setPercent(int percent);

    void setPercentStr(String s);

    void setRealHeight(int realHeight);

    void setRealWidth(int realWidth);

    int getWidth();

    String getOriginalImageUrl();

    String getThumUrl();

    boolean isUseNormalImageView();

    String getCacheUrlKey();

    String getCompressImageUrl();
}
