/*
 * Builds a grid cell in code: a centre-cropped image that fills the frame, and a selection flag
 * pinned to the top right.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallarix.res.AppResources;

/**
 * One cell of the photo grid: the picture (child 0) and its selection flag in the top right
 * corner (child 1).
 */
class ImageGridItemView extends FrameLayout {

    ImageGridItemView(Context context) {
        super(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView flag = new ImageView(context);
        // The id lets the flag be found by id rather than by child position.
        flag.setId(AppResources.IdResources.iv_sign_select);
        addView(flag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    void setItemSize(int width, int height) {
        // AbsListView.LayoutParams is needed because the cell's parent is a list or grid view.
        setLayoutParams(new AbsListView.LayoutParams(width, height));
    }
}
