/*
 * Clips a PressImgView to a rounded rectangle with the inherited cornerRadius, which
 * setCornerRadius reads from a dimension resource before asking for a redraw. The clip is set
 * before super.draw, so the image and the press overlay both fall inside it.
 */
package com.zallarix.lingai.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A pressable image with rounded corners (a head image: a radius of half its size makes it round).
 */
public class ScaleImageView extends PressImgView {

	private final Path clip = new Path();

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The corner radius, given as a dimension resource. */
	public void setCornerRadius(int dimenResId) {
		// The radius is a pixel size, so a view 96 px square with a radius of 48 px is drawn as a
		// circle.
		cornerRadius = getResources().getDimensionPixelSize(dimenResId);
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// At 0, the default, nothing is clipped.
		if (cornerRadius > 0) {
			clip.reset();
			// Rebuilt on every draw from the current size so the clip follows resizes, and the
			// Path object is reused rather than created per frame.
			clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.draw(canvas);
	}
}
