/*
 * Blurs a bitmap on a worker thread and hands the result back to the view's thread. run stores the
 * blurred copy in blurredBitmap, then posts SetImageBitmapTask for an ImageView or
 * SetBackgroundTask for any other view; both read blurredBitmap and targetView from this task.
 */
package com.zallarix.lingai.calendar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.lib.log.LogHelper;

final class BlurTask implements Runnable {

    final Bitmap sourceBitmap;
    final View targetView;
    Bitmap blurredBitmap;
    final int radius;

    BlurTask(Bitmap sourceBitmap, int blurRadius, View targetView) {
        this.sourceBitmap = sourceBitmap;
        this.radius = blurRadius;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        LogHelper.info("blur",Thread.currentThread().getId());
        blurredBitmap = ImageUtils.blurBitmap(sourceBitmap, radius);
        if (targetView instanceof ImageView) {
            targetView.post(new SetImageBitmapTask(this));
        } else {
            targetView.post(new SetBackgroundTask(this));
        }
    }
}
