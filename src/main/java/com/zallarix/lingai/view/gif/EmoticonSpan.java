/*
 * Draws one emoticon image inline in text, loading either an animated drawable through
 * DrawableLoader or a static resource drawable. The span shares an EmoticonInfo with the other
 * spans of its string. getDrawable compares the info's size with the size it last built for, so
 * changing the shared size makes every span rebuild on its next draw. The built drawable is
 * otherwise cached until the info object is replaced.
 */
package com.zallarix.lingai.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class EmoticonSpan extends DynamicDrawableSpan {
	private Context context;

	private int resId;

	private EmoticonInfo info;
	private int lastSize = 0;
	
	boolean animated;

	public static EmoticonSpan create(Context context, int resId,
			EmoticonInfo info, boolean animated) {
		EmoticonSpan span = new EmoticonSpan(context, ALIGN_BOTTOM);
		span.setup(resId, info, animated);
		return span;
	}

	public EmoticonSpan(Context context, int verticalAlignment) {
		super(verticalAlignment);
		// Holds the application context, so the span keeps no reference to the context it was
		// given, such as an activity.
		this.context = context.getApplicationContext();
	}

	public void setup(int resId, EmoticonInfo info, boolean animated) {
		this.resId = resId;
		this.setInfo(info);
		this.animated = animated;
	}

	public void setInfo(EmoticonInfo info) {
		if (this.info != info) {
			// A different info object drops the cached drawable, and the size already set on it
			// becomes the new baseline.
			this.drawable = null;
			this.info = info;
			this.lastSize = info.size;
		}
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		Rect r = b.getBounds();
		// Centers the drawable vertically in the line: with top 0, bottom 40 and a 30-pixel-tall
		// drawable, the offset is (40 - 30) / 2 = 5.
		canvas.translate(x, top + (bottom - top - (r.bottom - r.top)) / 2);
		b.draw(canvas);
		canvas.restore();
	}

	private Drawable drawable;

	public Drawable getDrawable() {
		Drawable result = null;

		if (lastSize == info.size) {
			result = this.drawable;
		} else {
			this.lastSize = info.size;
			this.drawable = null;
		}
		if (result == null) {
			if (animated) {
				// Animated images are loaded at 1.2 times the info size, with the info's inline
				// flag passed along.
				result = DrawableLoader.loadAnimated(this.context, resId, (int) (info.size * 1.2), info.inline);
			} else {
				result = context.getResources().getDrawable(resId);
				// Static images are 1.4 times the info size tall and keep their aspect ratio: size
				// 20 gives 28, and a 64x32 intrinsic image becomes 56x28.
				int size = (int) (info.size * 1.4);
				result.setBounds(0, 0, result.getIntrinsicWidth() * size
						/ result.getIntrinsicHeight(), size);
			}
			this.drawable = result;
		}
		return result;
	}
}
