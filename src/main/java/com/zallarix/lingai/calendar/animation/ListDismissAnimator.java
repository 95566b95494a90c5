/*
 * Animates the removal of one visible ListView row. dismissItem finds the row's child view,
 * measures it to get its full height, then runs a 200 ms HeightShrinkAnimation whose
 * DismissAnimationListener calls the DismissCallback at the end. Every dismissal shares the one
 * callback set through setDismissCallback, so it must be set before an animation finishes.
 */
package com.zallarix.lingai.calendar.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListDismissAnimator {

	private int measureWidth = 0;
	protected ListView listView;

	float dismissOffset = 0f;

	boolean isAnimating = false;
	
	public ListDismissAnimator(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 测量子View的尺寸
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(p);
		}

		// measureWidth is passed as the parent's width spec, and its value 0 is an UNSPECIFIED
		// spec of size 0. A positive layout height is measured exactly; any other value is left
		// unbounded so the child reports its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(measureWidth, listView.getListPaddingLeft() + listView.getListPaddingRight(), p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void animateDismiss(View dismissView, int dismissPosition) {
		Animation.AnimationListener listener = new DismissAnimationListener(this, dismissPosition);
		animateCollapse(dismissView, listener);
	}

	private void animateCollapse(View dismissView, Animation.AnimationListener listener) {
		final View collapseView = dismissView;

		int mHeight;
		measureView(collapseView);
		mHeight = dismissView.getMeasuredHeight();
		Animation anim = new HeightShrinkAnimation(this, collapseView, mHeight);
		if (listener != null) {
			anim.setAnimationListener(listener);
		}
		anim.setDuration(200);
		collapseView.startAnimation(anim);
	}

	public void dismissItem(int dismissPosition) {
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// Child indexes count from the first visible row: with row 5 first, position 7 is child 2.
		// An off-screen row gives null, so nothing animates and no callback fires.
		int wantedChild = dismissPosition - firstVisiblePosition;
		View dismissView = listView.getChildAt(wantedChild);

		if (dismissView != null) {
			animateDismiss(dismissView, dismissPosition - 1);
		}
	}
	
	public void setDismissCallback(DismissCallback dismissCallback) {
		callback = dismissCallback;
	}

	public interface DismissCallback {

		void onDismissed(int position);

	}

	DismissCallback callback;
}
