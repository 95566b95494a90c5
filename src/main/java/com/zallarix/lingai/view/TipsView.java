/*
 * Draws an unread badge: a background drawable with a centred count, or an empty dot. The first
 * setLayoutParams call records the base layout size, scales the four text sizes from the layout
 * width and screen width, and loads the colours. After that, setTipsNum and setTipsPoint pick the
 * text and resize the view relative to that base. onLayout stores the current size, and onDraw
 * recentres the text against it on every draw.
 */
package com.zallarix.lingai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zallarix.lingai.R;
import com.zallarix.lingai.device.DisplayUtil;

/**
 * 消息提醒通用view，支持显示数字
 *
 */
public class TipsView extends View {

	TextPaint textPaint;
	Paint.FontMetrics fontMetrics;

	/**
	 * Text sizes in pixels for the dot and for one-, two- and three-digit counts; the default
	 * statics hold the unscaled base values.
	 */
	int dotSize = 55;
	int oneDigitSize = 38;
	int twoDigitSize = 32;
	int threeDigitSize = 27;
	
	static int defaultDotSize = 55;
	static int defaultOneDigitSize = 38;
	static int defaultTwoDigitSize = 32;
	static int defaultThreeDigitSize = 27;

	int layoutWidth = 0;
	int layoutHeight = 0;
	int tipsNum = 0;
	private int viewWidth;
	private int viewHeight;
	String tipsText = "";
	private float textX;
	private float textY;

	boolean enlarged = false;
	boolean initialized = false;

	int backgroundRes = R.drawable.icon_unread;
	int textColor = 0;
	int tipsColor = 0;

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	}

	public TipsView(Context context) {
		super(context);
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	}

	private void layoutText() {
		fontMetrics = textPaint.getFontMetrics();
		float textWidth = textPaint.measureText(tipsText);
		float textHeight = fontMetrics.descent - fontMetrics.ascent;
		// Centres the text box vertically; e.g. ascent -30, descent 8 and view height 60 put the
		// baseline at 30 - 8 + 19 = 41.
		float baselineY = viewHeight / 2 - fontMetrics.descent + textHeight / 2;
		this.textX = viewWidth / 2 - textWidth / 2;
		this.textY = baselineY;
	}
	
	/**
	 * 按默认比例重新计算文字大小
	 */
	public void resetParams() {
		setParams((float)1);
	}
	
	public int getScreenWidth() {
		WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		int widthPixels = display.getWidth();
		int heightPixels = display.getHeight();
		
		// Uses the shorter screen side, so the result is the same in either orientation.
		int screenWidth = widthPixels;
		
		if(heightPixels < screenWidth) {
			screenWidth = heightPixels;
		}
		
		return screenWidth;
	}

	public int getTipsNum() {
		return tipsNum;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutText();
		canvas.drawText(tipsText, textX, textY, textPaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = getWidth();
		this.viewHeight = getHeight();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);

		// These are recorded before any resizing and serve as the base size that setSize divides.
		layoutWidth = params.width;
		layoutHeight = params.height;
		
		if (!initialized) {
			resetParams();
			initialized = true;

			textColor = getContext().getResources().getColor(
					android.R.color.white);
			tipsColor = getContext().getResources().getColor(
					R.color.brown);
		}
	}

	public void setParams(float padding) {
		final float RATIO = 21f;
		// Layout width in dp divided by 21, times the argument; e.g. 42 dp gives 2.
		float rateMulti = ((float)getLayoutParams().width/DisplayUtil.targetDensity)/RATIO*padding;
		
		int screenWidth = getScreenWidth();
		// The inner product is integer-divided before scaling; e.g. on a 1080 px screen,
		// 55*1080/1000 is 59, and times 2 gives 118.
		this.dotSize = (int) (rateMulti*(defaultDotSize*screenWidth/1000));
		this.oneDigitSize = (int) (rateMulti*(defaultOneDigitSize*screenWidth/1000));
		this.twoDigitSize = (int) (rateMulti*(defaultTwoDigitSize*screenWidth/1000));
		this.threeDigitSize = (int) (rateMulti*(defaultThreeDigitSize*screenWidth/1000));
	}

	public void setSize(boolean large) {
		if (large != enlarged) {
			enlarged = large;

			ViewGroup.LayoutParams params = getLayoutParams();
			float ratio = 1;
			if (enlarged)
				ratio = 1.3f;
			// Calling super keeps layoutWidth and layoutHeight at their base values, so repeated
			// calls do not compound; e.g. a 39 px base with large true becomes 30.
			params.width = (int) (layoutWidth / ratio);
			params.height = (int) (layoutHeight / ratio);
			super.setLayoutParams(params);
		}
	}

	public void setTipsNum(int num) {
		setSize(false);
		setBackgroundResource(backgroundRes);
		textPaint.setColor(textColor);

		tipsNum = num;
		if (num <= 0) {
			// INVISIBLE keeps the badge's space in the layout, unlike GONE in setTipsPoint.
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
			if (num < 10) {
				textPaint.setTextSize(oneDigitSize);
				this.tipsText = tipsNum + "";
			} else if (num < 100) {
				textPaint.setTextSize(twoDigitSize);
				this.tipsText = tipsNum + "";
			} else {
				textPaint.setTextSize(threeDigitSize);
				// Counts of 100 or more show "99+".
				this.tipsText = "99+";
			}
		}
		invalidate();
	}

	public void setTipsPoint(boolean show) {
		setSize(true);
		tipsNum = 0;
		setBackgroundResource(backgroundRes);
		textPaint.setColor(textColor);
		if (show) {
			setVisibility(View.VISIBLE);
			// The dot variant clears the text and resets the count to zero.
			tipsText = "";
		} else {
			setVisibility(View.GONE);
		}
		invalidate();
	}
}
