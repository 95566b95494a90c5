/*
 * Flips a container between two faces in two quarter turns of 250 ms each. startFlip rotates the
 * whole container with an accelerating curve, and when that ends the listener hides one face,
 * shows the other and rotates back to 0 with a decelerating curve. A side of 0 brings the front
 * into view from 90 degrees; any other value brings the back from -90.
 */
package com.zallarix.lingai.module.find.activity.anmin;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class CardFlipHelper{
	
	private View container;
	private View frontView;
	private View backView;
	
	private int duration = 250;
	public CardFlipHelper(View container , View front , View back){
		this.container = container;
		this.frontView = front;
		this.backView = back;
		
	}
	
	/**
	 * A view that was GONE may still report zero size, so it is measured unconstrained to find a
	 * rotation centre. The rotation is applied to the container, not to the face.
	 */
	private void flip(int index ,final View showView, final View previewView, final int from , final int to) {
		float centerX = showView.getWidth() / 2.0f;
		float centerY = showView.getHeight() / 2.0f;
		if (centerX == 0.0f || centerY == 0.0f) {
			showView.measure(0, 0);
			centerX = showView.getMeasuredWidth() / 2.0f;
			centerY = showView.getMeasuredHeight() / 2.0f;
		}

		// The fifth argument is the sum of half the width and half the height.
		Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY, centerX + centerY, false);
		rotation.setDuration(duration);
		
		previewView.setVisibility(View.GONE);
		showView.setVisibility(View.VISIBLE);
		
		rotation.setInterpolator(new DecelerateInterpolator());
		container.startAnimation(rotation);
	
	}
	
	/**
	 * Uses the container's current size as the rotation centre, so it should be called after
	 * layout.
	 */
	public void startFlip(int index ,final float from, final float to) {
		float centerX = container.getWidth() / 2.0f;
		float centerY = container.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY, centerX + centerY, true);
		rotation.setDuration(duration);
		rotation.setAnimationListener(new FlipAnimationListener(index));
		rotation.setInterpolator(new AccelerateInterpolator());
		container.startAnimation(rotation);
	}

	/**
	 * 翻转动画监听
	 */
	private final class FlipAnimationListener implements Animation.AnimationListener {
		
		private final int side;
		
		private FlipAnimationListener(final int side) {
			this.side = side;
		}

		// 动画开始时执行
		public void onAnimationStart(Animation animation) {
		
		}

		// 动画重复时执行
		public void onAnimationRepeat(Animation animation) {

		}

		// 动画结束时执行
		public void onAnimationEnd(Animation animation) {
			if(side == 0){
				flip(side, frontView, backView , 90 , 0);
			}else{
				flip(side , backView, frontView , -90 , 0);
			}
		}
	}

}
