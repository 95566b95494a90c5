/*
 * Handles message code 1 from PercentAnimator by invalidating the view so onDraw picks up the new
 * percent; other codes are ignored.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.os.Handler;
import android.os.Message;

class PercentHandler extends Handler {
    final ShowPercentView view;

    PercentHandler(ShowPercentView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.invalidate();
                break;
        }
    }
}
