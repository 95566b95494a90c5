/*
 * Adds a pressed look to an ImageView. After the normal drawing, draw asks PressStateHelper to
 * paint over the view using cornerRadius, unless pressAble is off. refreshDrawableState stores the
 * helper's result in pressed before the framework refreshes the state. Subclasses set
 * cornerRadius, which starts at 0.
 */
package com.zallarix.lingai.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zallarix.lingai.view.PressStateHelper;

/**
 * ImageView with a press state (translucent black overlay), as PressRelativeLayout.
 */
public class PressImgView extends ImageView {

	boolean pressed = false;
	boolean pressAble = true;
	int cornerRadius = 0;

	public PressImgView(Context context) {
		super(context);
	}

	public PressImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Turned off by setPressAble(false), which does not redraw by itself; the overlay is left
		// out from the next draw on.
		if (pressAble) {
			PressStateHelper.drawPressRoundRect(this, canvas, cornerRadius);
		}
	}

	@Override
	public void refreshDrawableState() {
		// The helper gets the old flag and its result replaces it, and this happens before super
		// so the new flag is stored before the state refresh goes on.
		pressed = PressStateHelper.updatePressed(this, pressed);
		super.refreshDrawableState();
	}

	public void setPressAble(boolean pressAble) {
		this.pressAble = pressAble;
	}
}
