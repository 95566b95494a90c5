/*
 * Listens to the banner's show animation; only the start callback acts, setting the banner's shown
 * flag.
 */
package com.zallarix.lingai.base;

import android.view.animation.Animation;

/**
 * Marks the banner as shown as soon as its drop-in animation starts, so that a later show only
 * swaps its text.
 */
class TitleActivityInAnimListener implements Animation.AnimationListener {

	final TitleActivity.AlertBanner owner;

	TitleActivityInAnimListener(TitleActivity.AlertBanner alertBanner) {
		owner = alertBanner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Set at the start rather than the end, so a show request that arrives during the drop-in
		// already finds the banner shown.
		owner.shown = true;
	}
}
