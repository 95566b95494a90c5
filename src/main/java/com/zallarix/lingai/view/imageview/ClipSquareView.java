/*
 * An overlay that dims everything outside a clip window and outlines the window in white. The
 * window is 100 pixels smaller than the view's shorter side, and its height is derived from
 * aspectRatio. setScale changes that ratio and redraws.
 */
package com.zallarix.lingai.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipSquareView extends View {

	public double aspectRatio = 1;

	private final float strokeWidth = 2.0f;
	private final int borderColor = Color.WHITE;
	private final Paint paint = new Paint();
	
	public ClipSquareView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int width = getWidth();
		final int height = getHeight();

		// Fill area around square with translucent grey
		paint.setColor(Color.parseColor("#76000000"));
		int clipWidth;
		int clipHeight;
		int left;
		int top;
		int right;
		int bottom;

		// 长方形
		boolean isLongSquare = width > height;
		// Landscape views size the window from the height, portrait views from the width, each
		// leaving a 50-pixel margin.
		if (isLongSquare) {
			clipWidth = height - 100;
		} else {
			clipWidth = width - 100;
		}
		// E.g. width 1080 in portrait with aspectRatio 1.5 gives clipWidth 980 and clipHeight 653.
		clipHeight = (int) (clipWidth / this.aspectRatio);

		if (isLongSquare) {
			left = (width - clipWidth) / 2;
			top = 50;
		} else {
			left = 50;
			top = (height - clipHeight) / 2;
		}

		if (isLongSquare) {
			right = left + clipWidth;
			bottom = top + clipHeight;
		} else {
			right = 50 + clipWidth;
			bottom = top + clipHeight;
		}

		// Top
		canvas.drawRect(0, 0, width, top, paint);
		// Bottom
		canvas.drawRect(0, bottom, width, height, paint);
		// Left
		canvas.drawRect(0, top, left, bottom, paint);
		// Right
		canvas.drawRect(right, top, width, bottom, paint);

		paint.setColor(borderColor);
		paint.setStrokeWidth(strokeWidth);
		// Vertical left
		canvas.drawLine(left, top, left, bottom, paint);
		// Vertical right
		canvas.drawLine(right, top, right, bottom, paint);
		// Horizontal top
		canvas.drawLine(left, top, right, top, paint);
		// Horizontal bottom
		canvas.drawLine(left, bottom, right, bottom, paint);
	}

	/**
	 * invalidate makes the new window show on the next draw.
	 */
	public void setScale(double aspectRatio) {
		this.aspectRatio = aspectRatio;
		invalidate();
	}
}
