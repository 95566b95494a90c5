/*
 * Counts a CreditPointView's currentPoint up from 0 to a target on a background thread. After each
 * step it sends message 1 to the view's handler so the view redraws.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.os.Message;

class CreditPointAnimator extends Thread {
    final CreditPointView view;
    final int targetPercent;

    CreditPointAnimator(CreditPointView view, int target) {
        this.view = view;
        this.targetPercent = target;
    }

    @Override
    public void run() {
        view.animating = true;

        // The loop ends early once view.animating is cleared; target 50 takes 51 steps, about one
        // second at 20 ms each.
        for (int i = 0; (i <= targetPercent) && view.animating; ++i) {
            view.currentPoint = i;

            Message message = view.updateHandler.obtainMessage();
            message.what = 1;
            view.updateHandler.sendMessage(message);

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
