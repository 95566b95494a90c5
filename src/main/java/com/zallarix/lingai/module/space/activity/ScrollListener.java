/*
 * Shows the title bar's title only when the grid has scrolled past its first row.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * The album's title shows in the title bar once the cover header has scrolled away.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final AlbumContentActivity activity;

    ScrollListener(AlbumContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 0 hides the title, and 3 shows it; it is checked on every
        // scroll callback.
        activity.titleBar.titleView.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
    }
}
