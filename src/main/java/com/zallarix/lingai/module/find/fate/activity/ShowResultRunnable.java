/*
 * When run, restarts FindFateActivity's zoomAnimatorSet for another round.
 */
package com.zallarix.lingai.module.find.fate.activity;

/**
 * Runs another round of the search animation while today's fate is still on its way.
 */
class ShowResultRunnable implements Runnable {
    final FindFateActivity activity;

    ShowResultRunnable(FindFateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing if the set has been cleared or the activity is closing, so views that are
        // going away are never animated.
        if (activity.zoomAnimatorSet != null && !activity.isFinishing()) {
            activity.zoomAnimatorSet.start();
        }
    }
}
