/*
 * Step animation that shrinks the activity's explanation view by 40 pixels per run and logs the
 * measured and layout heights at each step. It reposts itself on the view until the height reaches
 * zero.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.log.LogHelper;

class CollapseRunnable implements Runnable {
    final HiddenLoveActivity activity;


    CollapseRunnable(HiddenLoveActivity activity) {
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
        // The height is clamped at zero, for example 70 → 30 → 0, so the last step never sets a
        // negative height and the loop stops.
        height -= 40;
        if (height < 0) {
            height = 0;
        }

        this.activity.setExplanationHeight(height);
        if (height > 0) {
            this.activity.explanationView.postDelayed(this, 0L);
        }
    }
}
