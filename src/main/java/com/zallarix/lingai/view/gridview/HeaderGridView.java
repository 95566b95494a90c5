/*
 * A GridView with full-width header rows. The grid is always given the inner HeaderAdapter, which
 * puts headers.size() × columns cells before the caller's items. Each row's first cell is the
 * header, wrapped in a FullWidthLayout that measures at the grid's full inner width. The rest of
 * the row is empty views with the header's height. The caller's adapter is reached through
 * HeaderAdapter's observer, and onMeasure notifies the adapter when the column count changes,
 * because the number of header cells depends on it.
 */
package com.zallarix.lingai.view.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above its items: each header takes a whole row, at the grid's width.
 */
public class HeaderGridView extends GridView {

	/**
	 * Holds the FullWidthLayout wrappers, not the views passed to addHeaderView.
	 */
	private final ArrayList<View> headers = new ArrayList<View>();
	private final HeaderAdapter headerAdapter = new HeaderAdapter();
	private ListAdapter adapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(view);
		headers.add(row);
		// The grid sees the extra row only through this notification; nothing else is relayed.
		headerAdapter.notifyDataSetChanged();
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so the caller's changes keep
		// reaching the grid.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(headerAdapter.observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(headerAdapter.observer);
		}
		// super always gets headerAdapter, even when the given adapter is null.
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The column count is read before and after measuring. A change alters the number of
		// header cells. For example, 2 headers grow from 6 to 8 cells when 3 columns become 4, so
		// the data must be refreshed.
		int columns = columns();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (columns != columns() && !headers.isEmpty()) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// getNumColumns can be below 1 before layout. Clamping to 1 keeps the header cell count
		// positive and the % and / in getView sound.
		return Math.max(1, getNumColumns());
	}

	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width is forced to the grid's measured width minus its padding, so the header
			// spans all columns instead of one cell.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Header rows first (the header in a row's first cell, empty cells after it), then the items. */
	private class HeaderAdapter extends BaseAdapter {
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				// The caller's changes are forwarded as changes to the combined list.
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		private int headerCells() {
			// Each header fills a whole row. For example, 2 headers in 3 columns take positions
			// 0–5, and the caller's item 0 is at position 6.
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + (adapter == null ? 0 : adapter.getCount());
		}

		@Override
		public Object getItem(int position) {
			// Header cells have no item; every other position is shifted back by the header cells
			// before the call is forwarded.
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean isEnabled(int position) {
			// Header cells are never enabled, so they take no item clicks.
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			// Headers use IGNORE_ITEM_VIEW_TYPE, so they need no type of their own, and the count
			// equals the caller's. With no adapter, the count is 1.
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			// Only the first cell of a header row shows the header. For example, position 3 in 3
			// columns gives header 1.
			if (position % columns() == 0) {
				return headers.get(position / columns());
			}
			// The other cells are new empty views with the header's measured height, so the row
			// matches the header. That height is 0 until the header has been measured.
			View empty = new View(getContext());
			empty.setMinimumHeight(headers.get(position / columns()).getMeasuredHeight());
			return empty;
		}
	}
}
