/*
 * Pull handlers for a category's point list that request pageSize points at a time through
 * loadLocalList, with false as its first argument.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.xlistview.XListView;

class PointSortDetailListener implements XListView.RefreshListener {

    final PointSortDetailActivity activity;

    PointSortDetailListener(PointSortDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView view) {
        // Mode 0 fetches the first page from the current time in milliseconds, and listCallback
        // handles the result.
        PointTasks.loadLocalList(false, this.activity.category, 0, this.activity.pageSize, System.currentTimeMillis(), this.activity.listCallback);
    }

    @Override
    public void onLoadMore(XListView view) {
        // With no items there is no last time to page from, so no request is made.
        if (this.activity.items.size() == 0) {
            this.activity.listView.stopRefresh();
        } else {
            // Mode 1 pages from the last item's time, and refreshCallback handles the result.
            PointTasks.loadLocalList(false, this.activity.category, 1, this.activity.pageSize, ((Point) this.activity.items.get(this.activity.items.size() - 1)).getTime().longValue(), this.activity.refreshCallback);
        }
    }
}
