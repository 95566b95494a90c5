/*
 * Draws the items as rows twice the text height, around a shaded middle row that holds
 * currentItem. A drag adds to offset, and each time the offset passes whole rows, currentItem
 * moves by that many rows and those rows are taken back off the offset. On release the remainder
 * is rounded to the nearest row and cleared. setCurrentItem is the one place the index changes and
 * the changing listeners are told; scroll listeners hear a start on touch down and a stop on
 * release.
 */
package com.zallarix.lingai.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll under a drag, the middle row is the current item, and the
 * wheel settles on the nearest item when let go.
 */
public class WheelView extends View {

	/** set by the scrolling listeners while a drag moves the wheel (both names are in use) */
	public boolean scrolling = false;
	public boolean isScrolling = false;

	/**
	 * Never null, since setItems turns null into an empty array.
	 */
	private String[] items = new String[0];
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * Pixel shift of the rows from their rest position during a drag, positive when the finger
	 * moved down; it shrinks by each whole row the index moves.
	 */
	private float offset = 0;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 18 sp, and a row is twice the text size, so at a scaled density of 2 each row is 72 px.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
	}

	public void setItems(String[] items) {
		this.items = items == null ? new String[0] : items;
		// Shrinking the list below the current index moves to the last item, which tells the
		// listeners; an empty list keeps the old index, because setCurrentItem returns early.
		if (currentItem >= this.items.length) {
			setCurrentItem(Math.max(this.items.length - 1, 0));
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** an index outside the items is kept within them; the changing listeners hear of a change */
	public void setCurrentItem(int index) {
		if (items.length == 0) return;
		// E.g. with 10 items, -3 becomes 0 and 12 becomes 9.
		index = Math.max(0, Math.min(index, items.length - 1));
		if (index == currentItem) return;
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows, so 5 rows of 72 px want 360 px, less if the parent's spec
		// limits it.
		int height = resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollStart(this);
			// Returning true on down is what makes this view receive the following moves and the
			// release.
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero, so only whole rows count; e.g. an offset of 150 with
			// 72 px rows gives 2 steps.
			int steps = (int) (offset / itemHeight());
			if (steps != 0) {
				// Dragging down, which makes the offset positive, moves to earlier items; the
				// target is clamped to the list.
				int target = Math.max(0, Math.min(currentItem - steps, items.length - 1));
				// Only the rows actually moved are taken off, so at either end of the list the
				// extra pull stays in offset until release.
				offset -= (currentItem - target) * itemHeight();
				setCurrentItem(target);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds the leftover shift to the nearest row; e.g. an offset of 40 with 72 px rows
			// rounds to 1 and moves to the previous item, and setCurrentItem clamps the result.
			setCurrentItem(currentItem - Math.round(offset / itemHeight()));
			offset = 0;
			invalidate();
			for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollStop(this);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(0x22000000);
		// One row high, marking the middle row.
		canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, paint);
		for (int i = 0; i < items.length; i++) {
			// Row i sits (i - currentItem) rows from the middle, shifted by the drag offset.
			float y = centerY + (i - currentItem) * h + offset;
			// Skips rows that lie more than one row outside the view.
			if (y < -h || y > getHeight() + h) continue;
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			// Centres the text vertically on y using the font's ascent and descent.
			canvas.drawText(items[i], getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
