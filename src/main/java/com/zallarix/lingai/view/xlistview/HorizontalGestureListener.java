/*
 * Gesture callbacks for a HorizontalListView. Down and fling events are passed straight to the
 * list. Scrolls add to the list's pending horizontal offset and ask for a layout. A confirmed tap
 * is hit-tested against the visible children: a hit reports that item to the click and selection
 * listeners, and a miss posts the list's outside-tap task instead.
 */
package com.zallarix.lingai.view.xlistview;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向列表的手势监听
 *
 */
class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;// 横向的View

	/***
	 * 创建一个新的对象
	 * @param listview
	 */
	HorizontalGestureListener(final HorizontalListView listview) {
		listView = listview;
	}

	/***
	 * 当手指轻轻触碰在屏幕上时，它是按下的开始，是第一个事件，也是后续事件发生的先决条件
	 */
	@Override
	public boolean onDown(final MotionEvent e) {
		return listView.onDown(e);
	}

	/***
	 * 当手指离开UP事件发生的时候。这个方法会被调用，这个e2是一个UP事件。参数velocityX,velocityY为X轴和y轴上的速率 (pixel/second)
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {

		return this.listView.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * 当手指滚动的会，被调用，e1是单个MOVE事件的起始地，e2是MOVE事件的当前位置，distanceX:表示距离从距上次显示，不是从最初的触摸。
	 * 参数distanceX and distanceY是告诉你，你已经滚动从最后onScroll电话给你的，不是当你在触摸屏幕移动这些距离
	 */
	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		// Added under the list's lock because pendingScrollX is also read during layout; the int
		// cast drops the fraction, so 3.7 adds 3.
		synchronized (listView) {
			listView.pendingScrollX += (int) distanceX;
		}

		// The accumulated offset is applied when the list lays out again.
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent e) {
		Rect viewRect;
		int i;
		int childCount = listView.getChildCount();
		boolean b = false;

		viewRect = new Rect();
		// Child bounds are in the list's coordinates, the same space as the event's X and Y.
		for (i = 0; i < childCount; i++) {
			final View child = listView.getChildAt(i);
			final int left = child.getLeft();
			final int right = child.getRight();
			final int top = child.getTop();
			final int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				if (listView.onItemClickListener != null) {
					// The adapter position is leftViewIndex + 1 + i: with leftViewIndex 4, the
					// third visible child (i = 2) is item 7.
					listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i,
							listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}

				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i,
							listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}

				b = true;
				break;
			}

		}

		// 点击位置不在任何子项上
		if (!b) {
			// A single task object is reused; removeCallbacks drops an already queued run, so
			// quick repeated misses leave only one run pending.
			if (listView.outsideTapTask == null){
				listView.outsideTapTask =  listView.new OutsideTapTask();
			}else{
				listView.removeCallbacks(listView.outsideTapTask);
			}

			listView.post(listView.outsideTapTask);
		}

		// The tap is reported as consumed whether or not it hit a child.
		return true;
	}

}
