/*
 * Eases progress with (v − 1)^5 + 1: 0 maps to 0, 1 maps to 1, and 0.5 already reaches about
 * 0.969.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.view.animation.Interpolator;

final class DecelerateQuartInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float v) {
        // (v - 1)^5 + 1: 先快后慢
        v -= 1.0f;
        return (v * v * v * v * v) + 1.0f;
    }

}
