/*
 * Runs after layout and stores the explanation view's measured height in pendingCount, which caps
 * ExpandRunnable. It then builds animators that slide layoutRoot up by that height in 300 ms and
 * back in 500 ms, and finally sets the view's height to 0.
 */
package com.zallarix.lingai.module.find.activity;

import android.animation.ObjectAnimator;
import android.util.Log;

class ExplanationSetupRunnable implements Runnable {
    final HiddenLoveActivity activity;


    ExplanationSetupRunnable(HiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pendingCount = this.activity.explanationView.getHeight();
        Log.i("setViewsContent", "height " + this.activity.pendingCount);
        this.activity.expandAnimator = ObjectAnimator.ofFloat(this.activity.layoutRoot, "translationY", new float[]{0.0F, (float) (-this.activity.pendingCount)}).setDuration(300L);
        this.activity.collapseAnimator = ObjectAnimator.ofFloat(this.activity.layoutRoot, "translationY", new float[]{(float) (-this.activity.pendingCount), 0.0F}).setDuration(500L);
        this.activity.setExplanationHeight(0);
    }
}
