/*
 * Runs on the view's thread after BlurTask and sets blurredBitmap as the target view's background
 * drawable.
 */
package com.zallarix.lingai.calendar;

import android.graphics.drawable.BitmapDrawable;

class SetBackgroundTask implements Runnable {
    final BlurTask task;

    SetBackgroundTask(BlurTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BitmapDrawable drawable = new BitmapDrawable(task.blurredBitmap);
        task.targetView.setBackgroundDrawable(drawable);
    }
}
