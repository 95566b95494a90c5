/*
 * ListView that grows a header when pulled down at the top and a footer bottom margin when pulled
 * up at the end, both by the finger's travel divided by 1.8. A release with the header past its 60
 * dp height sets refreshing and calls onRefresh. A release with the margin past 50 px, or the list
 * settling at its last row, calls onLoadMore. The caller ends these with stopRefresh and
 * stopLoadMore. One Scroller animates whichever part springs back, and scrollingBack tells
 * computeScroll which part that is.
 */
package com.zallarix.lingai.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * A ListView with pull-down refresh (RefreshHeader) and pull-up or tap load more
 * (BottomLoadingFooter). Header and footer states: 0 normal, 1 release to start, 2 running.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface RefreshListener {
		void onRefresh(XListView view);

		void onLoadMore(XListView view);
	}

	public interface XListViewListener extends RefreshListener {
	}

	private static final int SCROLL_DURATION = 400;
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Pull damping: 90 px of finger travel changes the header height by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private final Scroller scroller;
	private final RefreshHeader header;
	private final BottomLoadingFooter footer;
	private final int headerHeight;
	/**
	 * -1 marks that no gesture is in progress; onTouchEvent then starts from the current raw Y.
	 */
	private float lastY = -1;
	/**
	 * True when the Scroller drives the header height, false when it drives the footer margin.
	 */
	private boolean scrollingBack;
	private RefreshListener refreshListener;
	private OnScrollListener scrollListener;
	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	/**
	 * Off until setPullLoadEnable(true), so neither a pull nor auto load calls onLoadMore before
	 * then.
	 */
	private boolean pullLoadEnable;
	private boolean loading;
	private boolean autoLoadEnable = true;
	private boolean noPageCountLimit;
	private boolean footerAdded;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		// The super setter is used because this class's override only stores the caller's
		// listener, which onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);
		// createHeader can be overridden and runs here, before a subclass's own fields are set.
		header = createHeader(context);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// Passed false so that the header row cannot be selected.
		addHeaderView(header, null, false);
		footer = new BottomLoadingFooter(context);
		footer.setOnClickListener(new FooterClickListener(this));
	}

	protected RefreshHeader createHeader(Context context) {
		return new RefreshHeader(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added on the first setAdapter only, so later calls do not add it again.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void setOnRefreshListener(RefreshListener l) {
		refreshListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Collapses the header in either case, including a header held open by a running refresh.
		header.setVisibleHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Enabling clears loading, so a load that never got stopLoadMore does not block the
			// next one.
			loading = false;
			footer.show();
			footer.setState(0);
		} else {
			footer.hide();
		}
	}

	/** Loads the next page on reaching the last row, without a pull. */
	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	/** Keeps the footer when all rows fit on the screen. */
	public void setNoPageCountLimit(boolean noLimit) {
		noPageCountLimit = noLimit;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// refreshing is cleared first so that resetHeaderHeight closes the header instead of
			// holding it at headerHeight.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(0);
		}
		// Posted on every call, whether or not a load was running.
		post(new LoadCompleteTask(this));
	}

	/** After a page came in: a list whose rows all fit on the screen has no further page. */
	void onLoadComplete() {
		// getCount includes the header and footer, so the last visible position equals the
		// footer's position when everything fits.
		if (!noPageCountLimit && getFirstVisiblePosition() == 0 && getLastVisiblePosition() >= getCount() - 1) {
			post(new DeferredHideTask(this));
		}
	}

	void performDeferredHide() {
		footer.hide();
	}

	void startLoadMore() {
		// Ignored while a load runs or while loading is off, so repeated triggers call onLoadMore
		// only once.
		if (pullLoadEnable && !loading) {
			loading = true;
			footer.setState(2);
			if (refreshListener != null) {
				refreshListener.onLoadMore(this);
			}
		}
	}

	private void updateHeaderHeight(float delta) {
		header.setVisibleHeight((int) delta + header.getVisibleHeight());
		if (pullRefreshEnable && !refreshing) {
			// State 1 once the header is taller than headerHeight (60 dp), otherwise 0; the state
			// is left alone while refreshing.
			header.setState(header.getVisibleHeight() > headerHeight ? 1 : 0);
		}
		// Keeps the list at its top while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = header.getVisibleHeight();
		// Nothing to animate when the header is closed, or when refreshing and already no taller
		// than the refresh height.
		if (height == 0 || (refreshing && height <= headerHeight)) {
			return;
		}
		// During a refresh the header stays open at headerHeight, so from 200 px it animates down
		// to 60 dp; otherwise it closes to 0.
		int finalHeight = refreshing ? headerHeight : 0;
		scrollingBack = true;
		// Runs over 400 ms, and computeScroll applies each step.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !loading) {
			// State 1 once the margin passes 50 px, unless a load is running.
			footer.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
		}
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollingBack = false;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no down was seen, the start is taken from the current event, so the first move has
		// zero delta.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header takes the move at the top when it is already open or the finger moves
				// down; otherwise the footer takes it at the end when it is already pulled or the
				// finger moves up.
				if (pullRefreshEnable && getFirstVisiblePosition() == 0
						&& (header.getVisibleHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1
						&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
					// An upward move gives a negative deltaY, so its negation grows the margin.
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			// Up, cancel and any other action end the gesture.
			default:
				lastY = -1;
				if (getFirstVisiblePosition() == 0) {
					// The refresh starts before resetHeaderHeight runs, so the header settles at
					// headerHeight instead of closing.
					if (pullRefreshEnable && !refreshing && header.getVisibleHeight() > headerHeight) {
						refreshing = true;
						header.setState(2);
						if (refreshListener != null) {
							refreshListener.onRefresh(this);
						}
					}
					resetHeaderHeight();
				}
				if (getLastVisiblePosition() == getCount() - 1) {
					// Past 50 px the load starts; the margin springs back in every case.
					if (pullLoadEnable && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// super still gets every event, so the list scrolls normally when neither part takes the
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each step sets the height or margin being animated and schedules another draw until the
		// Scroller ends.
		if (scroller.computeScrollOffset()) {
			if (scrollingBack) {
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Auto load: the list came to rest with its last position, the footer, visible.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadEnable && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
