/*
 * A RelativeLayout that paints a translucent press overlay over itself and its children, as a
 * rectangle, a rounded rectangle or an oval. The shape is read from the android:text attribute in
 * layout XML, or set through setCorner and setPressOval. refreshDrawableState tracks the pressed
 * state through PressStateHelper, so the overlay repaints when that state changes.
 */
package com.zallarix.lingai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zallarix.lingai.device.DisplayUtil;

/**
 * RelativeLayout with a press state (translucent black overlay)
 * 按下有按下效果的控件
 * 
 */
public class PressRelativeLayout extends RelativeLayout {

	boolean pressed = false;
	boolean pressOval = false;
	
	static String SHAPE_OVAL = "oval";
	static String SHAPE_CORNER = "corner";
	
	boolean cornerRound = false;
	int cornerRadius = 0;
	
	boolean pressAble = true;
	
	public PressRelativeLayout(Context context) {
		super(context);
	}
	
	public PressRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The shape codes are "oval", "corner:N" for N pixels, or three colon-separated parts for
		// N dp; e.g. "corner:8:dp" at density 2 gives a radius of 16. A non-numeric N makes
		// Integer.parseInt throw.
		String pressOvalValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		if(pressOvalValue != null && pressOvalValue.equals(SHAPE_OVAL)) {
			pressOval = true;
		} else {
			pressOval = false;
		}
		
		if(pressOvalValue!=null && pressOvalValue.startsWith(SHAPE_CORNER)) {
			String[] values = pressOvalValue.split(":");
			if(values.length == 2) {
				//use px
				setCorner(true, Integer.parseInt(values[1]));
			} else if(values.length==3) {
				//use dp
				setCorner(true, (int)(Integer.parseInt(values[1])*DisplayUtil.targetDensity));
			}
		} else {
			cornerRound = false;
		}
	}
	
	public void setCorner(boolean round, int radius) {
		cornerRound = round;
		cornerRadius = radius;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Drawing after super.draw puts the overlay on top of the children.
		super.draw(canvas);

		if(pressAble) {
			// Oval takes precedence over a corner radius when both are set.
			if(pressOval) {
				PressStateHelper.drawPressOval(this, canvas);
			} else {
				if(cornerRound) {
					PressStateHelper.drawPressRoundRect(this, canvas, cornerRadius);
				} else {
					PressStateHelper.drawPressRect(this, canvas);
				}
			}
		}
	}

	@Override
	public void refreshDrawableState() {
		// The helper's result is stored so that the next call can compare against it.
		pressed = PressStateHelper.updatePressed(this, pressed);
		super.refreshDrawableState();
	}
	
	public void setPressAble(boolean pressAble) {
		this.pressAble = pressAble;
	}
	
	public void setPressOval(boolean pressOval){
		this.pressOval = pressOval;
	}
}
