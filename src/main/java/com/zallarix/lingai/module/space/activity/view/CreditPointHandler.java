/*
 * Handles message code 1 from the credit animator by invalidating the view so it redraws with the
 * new point; other codes are ignored.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.os.Handler;
import android.os.Message;

class CreditPointHandler extends Handler {

    final CreditPointView view;

    CreditPointHandler(CreditPointView view) {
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
