/*
 * Applies a match outcome on this handler's thread. Message 1 switches the adapter to mode 4.
 * Message 2 calls slideViews with the fail view, the result layout and step 6, then shows the fail
 * view and hides the result layout.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MatchStatusHandler extends Handler {
    final FateMatchActivity activity;

    MatchStatusHandler(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1)
            activity.adapter.setMode(4);
        else if(msg.what == 2) {
            activity.slideViews(activity.matchFailView, activity.answerResultLayout, 6);
            activity.matchFailView.setVisibility(View.VISIBLE);
            activity.answerResultLayout.setVisibility(View.GONE);
        }
    }
}
