/*
 * Pull-to-refresh wrapper around a scrolling child. A subclass supplies the child through
 * createRefreshableView, which the constructor calls and adds at full size, and reports through
 * isReadyForPullStart and isReadyForPullEnd whether the child sits at an edge.
 * onInterceptTouchEvent takes over a vertical move that passes the touch slop toward an allowed
 * edge. onTouchEvent then scrolls this layout by half the finger distance, and on a release past
 * the threshold it sets refreshing and calls both listeners. refreshing stays set, which blocks
 * new pulls, until onRefreshComplete.
 */
package com.zallarix.lingai.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view T: pulling it past its start or end (as the mode allows) by a threshold and
 * letting go calls the refresh listener; the view follows the finger at half the distance.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final int touchSlop;
	private final int threshold;
	/**
	 * The default is PULL_FROM_START; DISABLED never starts a drag because neither branch of the
	 * intercept test accepts it.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	/**
	 * Set by a successful release and cleared only by onRefreshComplete; while it is set, moves
	 * are not intercepted.
	 */
	private boolean refreshing;
	/**
	 * Y of the last ACTION_DOWN; both the intercept test and the drag measure the pull from it.
	 */
	private float downY;
	private boolean dragging;
	/**
	 * Direction of the current drag: true for a pull down at the start, false for a pull up at the
	 * end.
	 */
	private boolean fromStart;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Called from the constructor, so a subclass override runs before that subclass's own
		// fields are initialised.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels; the release test compares it with half the finger distance, so the
		// finger must travel 120 dp.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener2 = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new gesture clears dragging, so every touch decides afresh whether to intercept.
			downY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = event.getY() - downY;
			// dy is positive when the finger moves down; e.g. with a slop of 16 px, a move of 20
			// px down while the child is at its start begins a start pull.
			if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
				dragging = true;
				fromStart = true;
			} else if (-dy > touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
				dragging = true;
				fromStart = false;
			}
		}
		// Once this returns true, the framework sends the rest of the gesture to this view's
		// onTouchEvent instead of the child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that was never intercepted is not handled here.
		if (!dragging) {
			return false;
		}
		float dy = event.getY() - downY;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Scrolls by half the pull, clamped so that a reversal past the down point does not
			// scroll the other way; e.g. a 100 px pull down scrolls to y = -50, which shows empty
			// space above the child.
			scrollTo(0, (int) (fromStart ? -Math.max(0, dy) : Math.max(0, -dy)) / 2);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			scrollTo(0, 0);
			dragging = false;
			// ACTION_CANCEL only springs back; a refresh needs ACTION_UP with half the distance at
			// or above threshold, so a 60 dp threshold needs 120 dp of finger travel.
			if (Math.abs(dy) / 2 >= threshold && event.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				// Both listener kinds can be set, and each one that is set gets called.
				if (listener != null) {
					listener.onRefresh(this);
				}
				if (listener2 != null) {
					if (fromStart) {
						listener2.onPullDownToRefresh(this);
					} else {
						listener2.onPullUpToRefresh(this);
					}
				}
			}
		}
		return true;
	}
}
