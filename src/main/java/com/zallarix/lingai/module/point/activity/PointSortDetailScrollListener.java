/*
 * Changes the title bar text as the page scrolls. Once the header's bottom edge is at or above
 * ScreenMetrics.toPx(33), the activity's title is shown; otherwise the fixed category label is
 * shown.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.ViewTreeObserver;

import com.zallarix.lib.imageutil.ScreenMetrics;

class PointSortDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final PointSortDetailActivity activity;

    PointSortDetailScrollListener(PointSortDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        if (this.activity.headerLayout.getBottom() <= ScreenMetrics.toPx(33)) {
            this.activity.titleBar.titleText.setText(this.activity.title);
        } else {
            this.activity.titleBar.titleText.setText("分类");
        }
    }
}
