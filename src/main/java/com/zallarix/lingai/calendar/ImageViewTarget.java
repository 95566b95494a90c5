/*
 * Loader target that either sets the decoded bitmap on the wrapped view or hands it to
 * blurInBackground with the stored radius.
 */
package com.zallarix.lingai.calendar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

final class ImageViewTarget extends ViewAware {
    final boolean shouldBlur;
    final int radius;

    ImageViewTarget(View imageView, boolean shouldBlur, int radius) {
        super(imageView);
        this.shouldBlur = shouldBlur;
        this.radius = radius;
    }

    @Override
    protected void setImageBitmapInto(Bitmap loadedBitmap, View view) {
        // Blurred results go through BlurTask, which sets a background on views that are not
        // ImageViews; the direct branch casts to ImageView.
        if (shouldBlur) {
            ImageUtils.blurInBackground(view, loadedBitmap, radius);
        } else {
            ImageView imageView = (ImageView)view;
            imageView.setImageBitmap(loadedBitmap);
        }
    }

    /**
     * Drawables sent by the loader are ignored, so only bitmaps are ever applied.
     */
    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
    }
}
