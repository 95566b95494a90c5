/*
 * Grows the explanation view by 40 pixels per run, up to pendingCount, the full height recorded by
 * the setup runnable. It reposts itself on the view until that height is reached.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.log.LogHelper;

class ExpandRunnable implements Runnable {
    final HiddenLoveActivity activity;


    ExpandRunnable(HiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int height = this.activity.explanationView.getHeight();
        StringBuilder message = new StringBuilder();
        message.append("height");
        message.append(height);
        message.append(" ");
        message.append(this.activity.explanationView.getLayoutParams().height);
        LogHelper.info("showExplanationText", message.toString());
        // The height is capped at pendingCount; with 100 it goes 0 → 40 → 80 → 100, and then there
        // is no repost.
        height += 40;
        if (height > this.activity.pendingCount) {
            height = this.activity.pendingCount;
        }

        this.activity.setExplanationHeight(height);
        if (height < this.activity.pendingCount) {
            this.activity.explanationView.postDelayed(this, 0L);
        }
    }
}
