/*
 * When its animation ends, starts the activity's fadeInAnim on playLayout.
 * SecondaryAnimationListener does the same with fadeOutAnim.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.animation.Animation;

class PrimaryAnimationListener implements Animation.AnimationListener{

	final WYListenActivity activity;
	PrimaryAnimationListener(WYListenActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.playLayout.startAnimation(activity.fadeInAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
