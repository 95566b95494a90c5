/*
 * Draws a circular progress indicator: a full ring in roundColor, an optional bitmap, and a
 * progress arc that starts at 12 o'clock and sweeps clockwise. onSizeChanged derives the centre,
 * radius and arc bounds from the width. Setters take effect on the next draw, and only setProgress
 * requests one. max and progress are read and written under the view's lock, and setProgress uses
 * postInvalidate, so it can be called off the UI thread.
 */
package com.zallarix.lingai.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zallarix.lingai.device.DisplayUtil;

/**
 * 圆环进度条
 * 
 * 
 */
public class RoundProgressBar extends View {

	protected int roundColor = 0xFFFFFFFF;
	protected int progressColor = Color.rgb(106, 197, 218);
	/**
	 * Stroke width in pixels, scaled from 3 by DisplayUtil.
	 */
	private int strokeWidth = DisplayUtil.scaleToPx(3);
	protected int max = 100;
	protected int progress = 0;

	// style 设置进度条的类型，有圆形和扇形 默认是圆
	private int style = 0;
	protected Paint paint;
	private Bitmap image;
	private RectF arcBounds;
	private int radius;
	protected int center;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaint(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		// The stroke style draws only outlines, so the ring is hollow.
		paint.setStyle(Paint.Style.STROKE);
	}

	public int getCricleColor() {
		return roundColor;
	}

	public int getCricleProgressColor() {
		return progressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public int getRoundColor() {
		return roundColor;
	}

	public float getRoundWidth() {
		return strokeWidth;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/**
		 * 画最外层的大圆环
		 */
		paint.setColor(roundColor);
		// The circle and the arc are both centred at width/2 on both axes, which assumes a square
		// view.
		canvas.drawCircle(center, center, radius, paint);
		
		/**
		 * 画图片
		 */
		if (image != null) {
			// The bitmap is stretched into a width-by-width square anchored at the top left.
			RectF oval2 = new RectF(0, 0, this.getWidth(), this.getWidth());
			canvas.drawBitmap(image, null, oval2, paint);
		}

		/**
		 * 画进度百分比
		 */
		paint.setColor(progressColor);
		switch (style) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			if (progress >= 0 && max > 0) {
				// Integer arithmetic gives the sweep; e.g. progress 25 of 100 sweeps 90 degrees,
				// and 1 of 3 sweeps 120. Nothing is drawn when max is 0.
				canvas.drawArc(arcBounds, 270, 360 * progress / max, false, paint);
			}

			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress >= 0 && max > 0) {
				// Style 1 passes useCenter true, so the arc closes to the centre as a filled
				// wedge.
				canvas.drawArc(arcBounds, 270, 360 * progress / max, true, paint);
			}
			break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.center = getWidth() / 2;
		// Pulling the radius in by half the stroke keeps the ring inside the view; e.g. width 100
		// and stroke 6 give centre 50, radius 47 and arc bounds 3 to 97.
		this.radius = center - strokeWidth / 2;

		arcBounds = new RectF(this.center - this.radius, this.center - this.radius, this.center + this.radius,
				this.center + this.radius);
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.progressColor = cricleProgressColor;
	}

	public void setImageResource(int resId) {
		this.image = BitmapFactory.decodeResource(getResources(), resId);
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			// Values above max are clamped, so the stored progress does not exceed max at the time
			// of the call.
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
	}

	public void setRoundWidth(int roundWidth) {
		// Only the field changes here; the paint keeps its old stroke width, and the radius is not
		// recomputed until the next size change.
		this.strokeWidth = roundWidth;
	}
}
