/*
 * Closes the owning activity once a view animation ends; the start and repeat events do nothing.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.animation.Animation;

/**
 * 关闭动画监听
 */
class FinishAnimationListener implements Animation.AnimationListener {

    final ShowImageActivity activity;

    FinishAnimationListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Finishing only at the end lets the closing animation play out in full before the
        // activity goes away.
        activity.finish();
    }

}
