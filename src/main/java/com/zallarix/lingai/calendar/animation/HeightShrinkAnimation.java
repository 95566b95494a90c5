/*
 * Collapses a view's layout height from a measured start height to zero over the run of the
 * animation.
 */
package com.zallarix.lingai.calendar.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View高度收缩变化的动画
 */
class HeightShrinkAnimation extends Animation {

    final ListDismissAnimator owner;
    final View view;
    final int initialHeight;

    HeightShrinkAnimation(ListDismissAnimator _owner, View v, int initialHeight) {
        owner = _owner;
        this.view = v;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Height falls linearly with interpolatedTime: a 120 px start gives 90 at 0.25 and 0 at 1,
        // and requestLayout makes the parent apply the new height each frame.
        int newHeight = initialHeight - (int)(initialHeight * interpolatedTime);
        lp.height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
