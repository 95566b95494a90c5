/*
 * Reports a finished SmoothImageView animation's state to that view's state listener, first
 * resetting the view's transformState to 0 when the state is 1.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.animation.Animator;

/**
 * 进入出去动画效果结束事件接口
 */
class SmoothImageAnimatorListener implements Animator.AnimatorListener {

    final SmoothImageView smoothImageView;
    /**
     * Fixed at construction and passed unchanged to onTransformComplete.
     */
    final int animationState;

    SmoothImageAnimatorListener(SmoothImageView smoothImageView, int animationState) {
        this.smoothImageView = smoothImageView;
        this.animationState = animationState;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The reset happens before the listener runs, so the listener already sees transformState
        // at 0 for state 1.
        if (animationState == 1)
            smoothImageView.transformState = 0;
        if (smoothImageView.stateListener != null) {
            smoothImageView.stateListener.onTransformComplete(animationState);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
