/*
 * Animation listener for TitleActivity's AlertBanner: it marks the banner as not shown when the
 * animation starts and sets its view GONE when it ends.
 */
package com.zallarix.lingai.base;

import android.view.View;
import android.view.animation.Animation;

class TitleActivityHideListener implements Animation.AnimationListener {

	final TitleActivity.AlertBanner owner;
	
	TitleActivityHideListener(TitleActivity.AlertBanner alertBanner) {
		owner = alertBanner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.shown = false;
	}

}
