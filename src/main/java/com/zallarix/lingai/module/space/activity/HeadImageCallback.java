/*
 * Image-loader listener that puts the finished bitmap straight into the info screen's zoomImage.
 * Only completion is overridden, so a failed or cancelled load leaves the header unchanged.
 */
package com.zallarix.lingai.module.space.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the loaded space background in the info screen's zoom header.
 */
class HeadImageCallback extends SimpleImageLoadingListener {
    final MyInfoActivity activity;

    HeadImageCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.zoomImage.setImageBitmap(loadedImage);
    }
}
