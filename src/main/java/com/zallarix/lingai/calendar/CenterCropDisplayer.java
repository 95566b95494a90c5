/*
 * Loader listener that, once a load completes, sets CENTER_CROP scaling and the loaded bitmap; the
 * view must be an ImageView or the cast throws ClassCastException.
 */
package com.zallarix.lingai.calendar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class CenterCropDisplayer extends SimpleImageLoadingListener {
    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        ImageView iv = (ImageView) view;
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(bitmap);
    }
}
