/*
 * Moves a ShowPercentView's percent one step every 20 ms from start to end on its own thread. Each
 * step updates percent and progressWidth and sends message 1 so the handler redraws. The
 * constructor marks this animator as the view's latest, and every loop pass also checks animating,
 * so a newer animator or a call to animatePercent ends an older run.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.os.Message;

class PercentAnimator extends Thread {
    final ShowPercentView view;
    final int startPercent;
    final int endPercent;

    PercentAnimator(ShowPercentView v, int s, int e) {
        this.view = v;
        this.startPercent = s;
        this.endPercent = e;
        v.latestAnimator = this;
    }

    private boolean isLatest() {
        return view.latestAnimator == this;
    }

    @Override
    public void run() {
        // The flag is set after animatePercent clears it; any older animator that is still
        // running stops because it is no longer the latest one for this view.
        view.animating = true;
        if (startPercent < endPercent) {
            int i = startPercent;
            // Upward runs stop at 100 even when endPercent is larger; e.g. 95 to 120 ends at 100.
            while ((i < endPercent) && (i < 100) && view.animating && isLatest()) {
                ++i;
                if (i >= endPercent)
                    i = endPercent;

                // Bar width is the track length (view width minus the marker's diameter,
                // viewHeight) scaled by i; e.g. width 300, height 40 and i 50 give 130.
                view.progressWidth = (view.viewWidth - view.viewHeight) * i / 100;
                view.percent = i;

                Message message = view.updateHandler.obtainMessage();
                message.what = 1;
                view.updateHandler.sendMessage(message);

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            int i = startPercent;
            while ((i > endPercent) && (i > 0) && view.animating && isLatest()) {
                --i;
                if (i <= endPercent)
                    i = endPercent;

                view.progressWidth = (view.viewWidth - view.viewHeight) * i / 100;
                view.percent = i;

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
}
