/*
 * Pull-to-refresh and load-more handler for the user's detail list, requesting 20 entries each
 * time.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.model.PointMineDetailItem;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.xlistview.XListView;

class PointMineDetailListener implements XListView.RefreshListener {

    final PointMineDetailActivity activity;

    PointMineDetailListener(PointMineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView view) {
        // Mode 0 loads the first page, using the current time in whole seconds as a string for the
        // cursor, so 12345678 ms becomes "12345".
        PointTasks.loadMineDetails(activity.type, 0, 20, System.currentTimeMillis() / 1000 + "", activity.listCallback);
    }

    @Override
    public void onLoadMore(XListView view) {
        // With no entries there is no last time to page from, so the load-more indicator is simply
        // stopped.
        if (activity.detailItems.size() == 0) {
            activity.listView.stopLoadMore();
        } else {
            // Mode 1 pages from the time of the last loaded entry, and draftCallback receives the
            // result.
            PointTasks.loadMineDetails(activity.type, 1, 20, ((PointMineDetailItem) activity.detailItems.get(activity.detailItems.size() - 1)).time + "", activity.draftCallback);
        }
    }
}
