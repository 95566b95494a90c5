/*
 * Custom view that draws circular progress: a full background circle in circleColor, then an arc
 * in progressColor. Style 0 draws an outlined arc with centered percent text, and style 1 draws a
 * filled wedge. With no progress, or after reaching max, onDraw animates itself by growing the
 * sweep and reposting invalidate every 16ms. Determinate progress comes from setProgress, or in
 * steps of 2 through postProgressDelayed.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

public class ProgressIndicator extends View {

	private Paint paint;
	private float sweepAngle;
	/**
	 * Sweep reached in the spinning phase. Determinate progress scales from here up to 360, so the
	 * arc does not jump back.
	 */
	private float lastSweep;
	private int circleColor;
	private int progressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean showText;
	/**
	 * 0 draws a stroked arc and allows the percent text, 1 draws a filled wedge, and any other
	 * value draws no arc.
	 */
	private int style;
	private static int maxSweep = 270;
	private static float fullCircleDegrees = 360f;
	/**
	 * Set when setProgress reaches max; it switches onDraw to fast growth of 25 degrees per frame.
	 */
	private boolean reachedMax;
	private int centerX;
	private int radius;
	private int startAngle;

	RectF arcRect;
	Runnable invalidateRunnable = new Runnable() {
		public void run() {
			invalidate();

		}
	};
	Runnable progressRunnable = new Runnable() {
		public void run() {
			// Each post advances progress by 2; it does not reschedule itself.
			setProgress(progress + 2);
		}
	};

	public ProgressIndicator(Context context) {
		super(context);
		paint = new Paint();
		arcRect = new RectF();
	}

	private void drawArc(Canvas canvas) {
		int k = style;
		switch (k) {
		default:
			return;

		case 0:
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
			break;

		case 1:
			paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(arcRect, startAngle, sweepAngle, true, paint);
			break;
		}
	}

	public int getCricleColor() {
		return circleColor;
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

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(circleColor);
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		canvas.drawCircle(centerX, centerX, radius, paint);
		if (showText) {
			paint.setStrokeWidth(0.0F);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// Integer percent, truncated: progress 1 of 3 gives 33.
			int percent = (int) (((float) progress / (float) max) * 100F);
			float textWidth = paint.measureText((new StringBuilder()).append(
					percent).append("%").toString());
			if (percent != 0 && style == 0)
				canvas.drawText((new StringBuilder()).append(percent)
						.append("%").toString(), (float) centerX
						- textWidth / 2.0F, (float) centerX + textSize / 2.0F,
						paint);
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(progressColor);
		paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
		// Determinate case: maps progress onto the arc remaining after lastSweep, e.g. lastSweep
		// 90 and progress 50 of 100 give 270*0.5+90 = 225 degrees.
		if (progress != 0 && !reachedMax) {
			sweepAngle = (fullCircleDegrees - lastSweep) * (float) progress
					/ (float) max
					+ lastSweep;
			if (sweepAngle <= 0.0F)
				sweepAngle = 0.5F;
			drawArc(canvas);
		} else {
			// Spinning case: grows by 1 degree per frame, or by 25 once max is reached. It keeps
			// redrawing while the sweep is under 270 degrees or after max, capping at 360.
			sweepAngle = sweepAngle + (reachedMax ? 25F : 1.0F);
			drawArc(canvas);
			lastSweep = sweepAngle;
			if (sweepAngle < (float) maxSweep || reachedMax) {
				if (sweepAngle > fullCircleDegrees)
					sweepAngle = fullCircleDegrees;
				postDelayed(invalidateRunnable, 16L);
			}
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Insets the arc by half the stroke so the stroke stays inside the view; e.g. width 100
		// and roundWidth 10 give a 5..95 rect and radius 45. centerX is also used as the y center,
		// so the view is expected to be square.
		float halfStroke = roundWidth / 2.0F;
		arcRect.left = halfStroke;
		arcRect.right = w - halfStroke;
		arcRect.top = halfStroke;
		arcRect.bottom = h - halfStroke;
		centerX = w / 2;
		radius = (int) ((float) centerX - roundWidth / 2.0F);
	}

	public boolean postProgressDelayed(long delay) {
		return super.postDelayed(progressRunnable, delay);
	}

	public void setCricleColor(int color) {
		circleColor = color;
	}

	public void setCricleProgressColor(int color) {
		progressColor = color;
	}

	/**
	 * Negative values become 1; zero is stored as given.
	 */
	public synchronized void setMax(int max) {
		if (max < 0)
			max = 1;
		this.max = max;
	}

	/**
	 * Negative progress is ignored. Values at or above max are clamped to max and set reachedMax,
	 * e.g. 120 of 100 becomes 100.
	 */
	public synchronized void setProgress(int progress) {
		if (progress >= 0) {
			if (progress >= max) {
				progress = max;
				reachedMax = true;
			} else {
				reachedMax = false;
			}
			if (progress <= max) {
				this.progress = progress;
				invalidate();
			}
		}
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Hides the indicator a moment after its download is complete.
	 */
	public void hideDelayed(long delayMillis) {
		postDelayed(new Runnable() {
			public void run() {
				setVisibility(View.GONE);
			}
		}, delayMillis);
	}
}
