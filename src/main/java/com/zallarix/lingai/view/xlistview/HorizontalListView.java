/*
 * Horizontal AdapterView that keeps only the children that overlap its width. Each layout pass
 * takes the new scroll position from the Scroller or from a pending value and clamps it to
 * 0..maxX. It then removes children that scrolled out, asks the adapter for new ones at either
 * edge while reusing the removed views, and places the children starting from displayOffset.
 * Flings and setCenterSelection start the Scroller, and layout keeps posting requestLayout until
 * the Scroller finishes. leftViewIndex and rightViewIndex are the adapter positions just outside
 * the shown children.
 */
package com.zallarix.lingai.view.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表: lays its rows out from left to right, recycling the views that scroll off.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * Adapter position of the next view to add on the left; -1 while the first item is shown.
	 */
	int leftViewIndex = -1;
	/**
	 * Adapter position of the next view to add on the right, one past the last child.
	 */
	private int rightViewIndex = 0;
	/**
	 * The scroll position the children are currently laid out for; pendingScrollX is the position
	 * the next layout moves to.
	 */
	private int currentX;
	int pendingScrollX;
	/**
	 * Largest scroll position; it stays MAX_VALUE until the last item has been added.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child relative to this view, zero or negative.
	 */
	private int displayOffset = 0;
	private final Scroller scroller;
	private final GestureDetector gesture;
	/**
	 * Views removed at either edge, handed back to the adapter as convertView.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OutsideTapTask outsideTapTask;
	private boolean dataChanged = false;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// onLayout reads this flag under the same lock and then rebuilds the children at the
			// same scroll position.
			synchronized (HorizontalListView.this) {
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set drops all children and the scroll position.
			reset();
			invalidate();
			requestLayout();
		}
	};

	/** A tap beside every row: it goes to the list's own click listener. */
	class OutsideTapTask implements Runnable {
		public void run() {
			performClick();
		}
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new HorizontalGestureListener(this));
	}

	private synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		pendingScrollX = 0;
		maxX = Integer.MAX_VALUE;
		// Stops any running fling so that the next layout does not continue it.
		scroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		// newAdapter must not be null, because registering the observer on it would throw.
		adapter.registerDataSetObserver(dataObserver);
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Scrolls so that the point at screen x comes to the middle of the list. */
	public synchronized void setCenterSelection(int screenX) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Distance from the list's centre to screenX; e.g. for a list 400 px wide at screen x 0
		// and a screenX of 300, the content scrolls 100 px so that point reaches x 200.
		int delta = screenX - (location[0] + getWidth() / 2);
		// Starts from pendingScrollX, the position already chosen, and moves as onLayout reads the
		// Scroller.
		scroller.startScroll(pendingScrollX, 0, delta, 0);
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// A row without layout params wraps its width and fills the height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST lets each row choose a width up to the list's own width.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// reset clears currentX, so the old position is saved and set as the target; the rows
			// are then rebuilt from the first item and scrolled back to that position.
			int oldCurrentX = currentX;
			reset();
			pendingScrollX = oldCurrentX;
			dataChanged = false;
		}
		// While a scroll runs, the Scroller supplies the new position.
		if (scroller.computeScrollOffset()) {
			pendingScrollX = scroller.getCurrX();
		}
		// Reaching either end stops the fling at that end.
		if (pendingScrollX <= 0) {
			pendingScrollX = 0;
			scroller.forceFinished(true);
		}
		if (pendingScrollX >= maxX) {
			pendingScrollX = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far the children move in this pass; e.g. scrolling from 100 to 130 gives dx =
		// -30, so they move 30 px left.
		int dx = currentX - pendingScrollX;

		// Removal comes first so that fillList can reuse the freed views in the same pass.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);

		// Must come after positionItems, because dx above is measured from the old currentX.
		currentX = pendingScrollX;
		if (!scroller.isFinished()) {
			// Posted so that the next step of the scroll runs after this layout pass has ended.
			post(new Runnable() {
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(int dx) {
		View child = getChildAt(getChildCount() - 1);
		// The edges are the children's current positions; the dx shift is applied inside the
		// tests, before positionItems moves the children.
		fillListRight(child == null ? 0 : child.getRight(), dx);
		child = getChildAt(0);
		fillListLeft(child == null ? 0 : child.getLeft(), dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Adds rows while the right edge, after this pass's shift, is still left of the view's
		// right side.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Once the last item is added, maxX is known: the scroll that puts its right edge
				// at the view's right edge, never below 0; e.g. currentX 0, content 900 px and
				// width 400 give a maxX of 500.
				maxX = Math.max(currentX + rightEdge - getWidth(), 0);
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// Keeps displayOffset at the left edge of the new first child.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The removed width moves displayOffset right so that the remaining children keep
			// their places.
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Removals on the right change only rightViewIndex, because displayOffset is measured from
		// the left.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// dx is applied once, to the first child's left edge; each following child starts
			// after the previous child's width plus its right padding.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, and the gesture detector sees it too, even when a child
		// consumed it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	boolean onDown(MotionEvent e) {
		// A touch stops a running fling or centring scroll.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The velocity is negated because a fling to the left, with negative velocity, must
			// raise the scroll position; the result is bounded to 0..maxX.
			scroller.fling(pendingScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
