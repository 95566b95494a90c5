/*
 * Keeps a ScrollView from taking over gestures that are mostly horizontal or still small, leaving
 * them to its children. Distances add up from each DOWN. Only a vertical-leaning move of more than
 * 10 px in some direction reaches ScrollView's own interception.
 */
package com.zallarix.lingai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// 每次DOWN的时候，清空上次滑动的距离
			totalDx = 0;
			totalDy = 0;

			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float currentX = ev.getX();
			float currentY = ev.getY();

			// 累计计算滑动的距离
			totalDx += Math.abs(currentX - lastX);
			totalDy += Math.abs(currentY - lastY);

			lastX = currentX;
			lastY = currentY;

			// 水平滑动或滑动距离很小时不拦截
			if (totalDx > totalDy || (totalDx <= 10 && totalDy <= 10)) {
				return false;
			}
		}
			break;

		}

		return super.onInterceptTouchEvent(ev);
	}

}
