/*
 * Switches SchoolActivity to the completed panel. It captures the answer bitmap, shows
 * activity.shareBitmap in completeImage, and hides the result and answering panels.
 * SchoolQuesCallback posts it and it reaches the activity through that callback's field.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;

class SchoolRefreshRunnable implements Runnable {
    final SchoolQuesCallback callback;

    SchoolRefreshRunnable(SchoolQuesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.schoolActivity.captureAnswerBitmap();
        callback.schoolActivity.completeImage.setImageBitmap(callback.schoolActivity.shareBitmap);
        callback.schoolActivity.completeView.setVisibility(View.VISIBLE);
        callback.schoolActivity.resultView.setVisibility(View.GONE);
        callback.schoolActivity.questionAnswerView.setVisibility(View.GONE);

    }
}
