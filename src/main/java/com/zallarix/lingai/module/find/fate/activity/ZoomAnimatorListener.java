/*
 * Hands the end of every zoomAnimatorSet round back to FindFateActivity.refreshFateView, so the
 * activity decides after each round what comes next.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * At the end of each round of the search animation, shows the result or waits for it.
 */
class ZoomAnimatorListener extends AnimatorListenerAdapter {
    final FindFateActivity activity;

    ZoomAnimatorListener(FindFateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Uses the same guards as ShowResultRunnable, so nothing is refreshed once the set is
        // cleared or the screen is closing.
        if (activity.zoomAnimatorSet != null && !activity.isFinishing()) {
            activity.refreshFateView();
        }
    }
}
