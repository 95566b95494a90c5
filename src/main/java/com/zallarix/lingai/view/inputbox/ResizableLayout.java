/*
 * Detects the soft keyboard by watching its own measured height shrink below the tallest height it
 * has been given. onSizeChanged records that tallest height. onMeasure derives the keyboard height
 * from the difference but still measures children at the full height. onLayout compares the
 * current and previous measured heights to fire onKeyboardShown or onKeyboardHidden, which
 * subclasses and an optional ResizeListener receive. On KitKat and later the check runs only while
 * KeyboardHeightHelper.keyboardVisible is set, and the flag is cleared after each check.
 */
package com.zallarix.lingai.view.inputbox;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zallarix.lingai.calendar.KeyboardHeightHelper;

public class ResizableLayout extends RelativeLayout {
	protected int fullHeight = 0;
	private int currentHeight = 0;
	private int previousHeight = 0;

	protected int keyboardHeight = 0;
	protected boolean keyboardShown = false;

	public interface ResizeListener {
		void onShown(int h);
		void onHidden(int h);
	}

	protected ResizeListener resizeListener;
	protected int maxKeyboardHeight;

	public ResizableLayout(Context context) {
		super(context);
	}

	public ResizableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int measureSize(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = 0;

		switch (specMode) {
		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			// UNSPECIFIED leaves result at 0, so that spec reads as zero height.
			result = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:
		}

		return result;
	}
	
	protected void onKeyboardShown(int h){
		keyboardShown = true;
		if(resizeListener != null)
			resizeListener.onShown(h);
	}

	protected void onKeyboardHidden(int h){
		keyboardShown = false;
		if(resizeListener != null)
			resizeListener.onHidden(h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !KeyboardHeightHelper.keyboardVisible) {
			// 此情况下不在这里处理键盘弹出或收起
		} else {
			//调整layout时，键盘弹出或收起的事件处理
			if (previousHeight > 0 && fullHeight > 0) {
				// Returning to full height means the keyboard is hidden, and leaving full height
				// since the last measure means it is shown. A change between two shorter heights
				// fires nothing.
				if (currentHeight == fullHeight) {
					onKeyboardHidden(keyboardHeight);
				} else if (previousHeight == fullHeight) {
					onKeyboardShown(keyboardHeight);
				}
			}
			KeyboardHeightHelper.keyboardVisible = false;
		}

		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		previousHeight = currentHeight;
		currentHeight = measureSize(heightMeasureSpec);

		if (fullHeight > 0) {
			// A full height of 1800 and a measured height of 1100 give a keyboard height of 700.
			keyboardHeight = fullHeight - currentHeight;
			maxKeyboardHeight = Math.max(maxKeyboardHeight, keyboardHeight);

			// Children are always laid out at full height, so content is not squeezed and the
			// keyboard covers the bottom instead.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(fullHeight,
					MeasureSpec.getMode(heightMeasureSpec));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// fullHeight only grows, so a size shrunk by the keyboard never replaces it.
		if (h > fullHeight) {
			fullHeight = h;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
