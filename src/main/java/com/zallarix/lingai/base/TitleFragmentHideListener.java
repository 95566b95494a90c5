/*
 * Animation listener for TitleFragment's FragmentAlertBanner: it sets the banner view GONE when
 * the animation ends, and its start and repeat callbacks do nothing.
 */
package com.zallarix.lingai.base;

import android.view.View;
import android.view.animation.Animation;

class TitleFragmentHideListener implements Animation.AnimationListener {

	final TitleFragment.FragmentAlertBanner owner;
	
	TitleFragmentHideListener(TitleFragment.FragmentAlertBanner fragmentAlertBanner) {
		owner = fragmentAlertBanner;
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

	}

}
