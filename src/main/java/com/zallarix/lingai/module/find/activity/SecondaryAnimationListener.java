/*
 * When its animation ends, starts the activity's fadeOutAnim on playLayout, matching how
 * PrimaryAnimationListener starts fadeInAnim.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.animation.Animation;

class SecondaryAnimationListener implements Animation.AnimationListener{

	final WYListenActivity activity;
	SecondaryAnimationListener(WYListenActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.playLayout.startAnimation(activity.fadeOutAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
