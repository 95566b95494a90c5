/*
 * Posted by BlurTask for ImageView targets; sets the blurred bitmap on the view's thread.
 */
package com.zallarix.lingai.calendar;

import android.widget.ImageView;

class SetImageBitmapTask implements Runnable {
    final BlurTask task;

    SetImageBitmapTask(BlurTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ((ImageView)task.targetView).setImageBitmap(task.blurredBitmap);
    }
}
