/*
 * Runs when the word entry's enter animation ends. It sets that entry's layer type back to none,
 * dropping the hardware layer the popup gave it for the slide.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.view.View;
import android.view.animation.Animation;

class WordAnimationListener implements Animation.AnimationListener {
    final PublishPopupWindow popup;

    WordAnimationListener(PublishPopupWindow popup) {
        super();
        this.popup = popup;
    }

    public void onAnimationEnd(Animation animation) {
        popup.wordView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
