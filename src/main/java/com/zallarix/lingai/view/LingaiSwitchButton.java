/*
 * Draws a toggle switch as a track drawable with a square thumb, and handles its touch input.
 * Sizes come from dimension resources in init. The thumb's x offset, thumbX, is the only moving
 * state and stays between 0 and width minus height. Pressing and dragging moves the thumb under
 * the finger, a release toggles checked and snaps the thumb to the matching end, and a cancel
 * snaps it back to the unchanged state. Only a touch release notifies the SwitchListener;
 * setSwitchState(boolean) called from code does not.
 */
package com.zallarix.lingai.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;

/**
 * LINGAI Switch Button class
 */
public class LingaiSwitchButton extends View {

	public interface SwitchListener {
		void onSwitchChanged(LingaiSwitchButton switchButton, boolean isChecked);
	}

	private boolean checked = false;

	private float halfWidth;
	private float halfHeight;

	/**
	 * Placeholder values; init replaces width and height with dimension resources.
	 */
	private int height = 31;

	private int width = 51;

	private Drawable thumbDrawable = null;
	private Drawable trackOnDrawable = null;
	private Drawable trackOffDrawable = null;

	private int thumbX = 0;

	private SwitchListener listener = null;

	public LingaiSwitchButton(Context context) {
		super(context);
		init(context);
	}

	public LingaiSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LingaiSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		Resources res = context.getResources();
		width = res.getDimensionPixelOffset(R.dimen.lingai_switch_button_width);
		height = res.getDimensionPixelOffset(R.dimen.lingai_switch_button_height);
		halfWidth = width / 2f;
		halfHeight = height / 2f;
		thumbDrawable = res.getDrawable(R.drawable.skin_switch_thumb_activited);
		trackOnDrawable = res.getDrawable(R.drawable.skin_switch_track_activited);
		trackOffDrawable = res.getDrawable(R.drawable.skin_switch_track);
		
		// Puts the thumb at the left end before the first draw.
		setSwitchState(false);
	}

	private void drawTrack(Canvas canvas) {
		Drawable dest = null;
		if (checked) {
			dest = trackOnDrawable;
		} else {
			dest = trackOffDrawable;
		}
		dest.setBounds(0, 0, width, height);
		dest.draw(canvas);
	}

	private void drawThumb(Canvas canvas) {
		// The thumb is a square as tall as the view, drawn starting at thumbX.
		thumbDrawable.setBounds(thumbX, 0, thumbX + height, height);
		thumbDrawable.draw(canvas);
	}

	private void setSwitchState(float x) {
		LogHelper.info("当前坐标", "currentX=" + x);
		// Toggles whatever the touch position was; x is only logged.
		setSwitchState(!getSwitchState());
	}

	public boolean getSwitchState() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawTrack(canvas);
		drawThumb(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view always takes exactly the resource size.
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentX = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			// Centres the thumb under the finger and clamps it to the track; e.g. width 102 and
			// height 62 allow 0 to 40, and a finger at x 50 gives 50 minus 31, which is 19.
			thumbX = (int) (currentX - halfHeight);
			if (thumbX < 0) {
				thumbX = 0;
			} else if (thumbX > width - height) {
				thumbX = width - height;
			}

			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only returns the thumb to the current state.
			setSwitchState(checked);
			break;
		case MotionEvent.ACTION_UP:
		// UP and every other non-move action except CANCEL toggle the state, so the listener
		// fires on each release.
		default:
			boolean oldChecked = checked;
			setSwitchState(currentX);
			if (listener != null && oldChecked != checked) {
				listener.onSwitchChanged(this, checked);
			}
			break;
		}
		
		// Consuming every event, DOWN included, is what keeps MOVE and UP arriving here.
		return true;
	}

	/**
	 * Set switchListener
	 * 
	 * @param listener
	 */
	public void setOnSwitchListener(SwitchListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Set switch state and move the thumb accordingly
	 * 
	 * @param state
	 */
	public void setSwitchState(boolean state) {
		checked = state;
		if (checked) {
			// Checked puts the thumb flush right, at width minus height.
			thumbX = width - height;
		} else {
			thumbX = 0;
		}
		invalidate();
	}
}
