/*
 * Copies each animation frame's named values into the SmoothImageView's transform and alpha, then
 * redraws, so the view follows the animator frame by frame.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.animation.ValueAnimator;

/**
 * 变换更新接口
 */
class SmoothImageUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SmoothImageView smoothImageView;

    SmoothImageUpdateListener(SmoothImageView smoothImageView) {
        this.smoothImageView = smoothImageView;
    }

    @Override
    public synchronized void onAnimationUpdate(ValueAnimator animator) {
        // The animator must provide scale, left, top, width and height as Float and alpha as
        // Integer; a missing or differently typed value throws, is swallowed, and skips the
        // remaining fields and the redraw for that frame.
        try {
            smoothImageView.transform.scale = (Float) animator.getAnimatedValue("scale");
            smoothImageView.transform.rect.left = (Float) animator.getAnimatedValue("left");
            smoothImageView.transform.rect.top = (Float) animator.getAnimatedValue("top");
            smoothImageView.transform.rect.width = (Float) animator.getAnimatedValue("width");
            smoothImageView.transform.rect.height = (Float) animator.getAnimatedValue("height");
            smoothImageView.alpha = (Integer) animator.getAnimatedValue("alpha");
            smoothImageView.invalidate();
        } catch (Exception exception) {
        }
    }

}
