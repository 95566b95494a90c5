/*
 * Animates a view's width on each ValueAnimator frame, treating the animated integer as a
 * percentage between startWidth and endWidth.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.animation.ValueAnimator;
import android.view.View;

import com.zallarix.lib.log.LogHelper;

class MatchWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FateMatchActivity activity;
    final View view;
    final int startWidth;
    final int endWidth;

    MatchWidthAnimatorListener(FateMatchActivity activity, View view, int startWidth, int endWidth) {
        this.activity = activity;
        this.view = view;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast fails.
        int value = (Integer) animation.getAnimatedValue();
        LogHelper.info("jt", value);
        // The value is divided by 100 to get the fraction, so 50 gives 0.5. requestLayout is
        // needed because changing the LayoutParams width alone does not re-measure the view.
        view.getLayoutParams().width = activity.intEvaluator.evaluate(value / 100.0f, startWidth, endWidth);
        view.requestLayout();
    }
}
