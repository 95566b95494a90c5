/*
 * Adds tap-to-dismiss behavior to the input box. A quick tap that lands outside both the top and
 * bottom views calls toggleBottomView, which hides the keyboard, or hides the bottom panel if the
 * keyboard is down. dispatchTouchEvent only observes events and still passes every one on to the
 * children. It also posts the panel hide before dismissing the keyboard and sets the panel to
 * exactly its minimum height when updated.
 */
package com.zallarix.lingai.view.inputbox;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zallarix.lib.log.LogHelper;

abstract public class AutoHideInputLayout extends InputBoxBase {

	public AutoHideInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean superDispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void hideBottomView() {
		// Hiding the panel is posted before the keyboard is dismissed.
		bottomView.post(new HideBottomViewTask(this));
		inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		LogHelper.info("hideBottomView", "currentPos");
	}

	private long lastTouchTime = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			Rect topRect = new Rect();
			Rect bottomRect = new Rect();
			topView.getGlobalVisibleRect(topRect);
			bottomView.getGlobalVisibleRect(bottomRect);
			// Raw screen coordinates, as the global rects are.
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			// Only the first outside down is timed; -1 means no tap is pending.
			if ((!topRect.contains(x, y) && !bottomRect.contains(x, y))
					&& lastTouchTime == -1) {
				lastTouchTime = System.currentTimeMillis();
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (lastTouchTime != -1) {
				// A tap counts if it is released within 400 ms of the down, wherever the up lands.
				if ((System.currentTimeMillis() - lastTouchTime) <= 400) {
					toggleBottomView();
				}
				lastTouchTime = -1;
			}
			break;
		}
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void updateBottomView() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) bottomView
				.getLayoutParams();
		// Unlike the base class, the height is set to the minimum even when the panel is taller.
		p.height = bottomViewMinHeight;
		bottomView.setLayoutParams(p);
		if (keyboardShown) {
			inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}else{
			bottomView.setVisibility(VISIBLE);
			onBottomViewShown();
		}
	}
}
