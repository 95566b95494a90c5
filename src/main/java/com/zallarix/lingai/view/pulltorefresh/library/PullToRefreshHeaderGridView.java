/*
 * Gives PullToRefreshBase a HeaderGridView built from this tag's attributes. The grid counts as at
 * its start when the first row is fully shown below the top padding, and at its end when the last
 * adapter row ends above the bottom padding.
 */
package com.zallarix.lingai.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zallarix.lingai.view.gridview.HeaderGridView;

/**
 * A HeaderGridView that refreshes by pulling; the grid takes the tag's attributes.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<HeaderGridView> {

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
		HeaderGridView grid = new HeaderGridView(context, attrs);
		// The grid is built from the same attributes, so it would otherwise carry the wrapper's id
		// as well.
		grid.setId(View.NO_ID);
		return grid;
	}

	@Override
	protected boolean isReadyForPullStart() {
		HeaderGridView grid = getRefreshableView();
		View first = grid.getChildAt(0);
		// An empty grid has no child, so it counts as ready at both edges.
		return first == null || (grid.getFirstVisiblePosition() == 0 && first.getTop() >= grid.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		HeaderGridView grid = getRefreshableView();
		View last = grid.getChildAt(grid.getChildCount() - 1);
		return last == null || (grid.getLastVisiblePosition() == grid.getCount() - 1
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom());
	}
}
