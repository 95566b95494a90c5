/*
 * Animation listener that, when a row's collapse animation ends, reports the stored position to
 * the owner's DismissCallback.
 */
package com.zallarix.lingai.calendar.animation;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

    final ListDismissAnimator owner;
    final int position;
    DismissAnimationListener(ListDismissAnimator _owner, int _position) {
        owner = _owner;
        position = _position;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * owner.callback must be set through setDismissCallback before the animation ends, or this
     * call throws a NullPointerException.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        //空出了position
        owner.callback.onDismissed(position);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
