/*
 * Drives paging of UserTrendsActivity's trends list. Pull-to-refresh requests mode 0 with the
 * current time as the cursor, and load-more requests mode 1 with the last item's time. The
 * refreshing flag tells TrendsLoadCallback whether to replace or append the list.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.xlistview.XListView;

class TrendsListRefreshListener implements XListView.XListViewListener {
    final UserTrendsActivity activity;

    TrendsListRefreshListener(UserTrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        activity.refreshing = true;
        // The cursor is in seconds, as a string; for example, 12345678 ms becomes "12345".
        SpaceRequests.startUpdateSpace(activity.userId, activity.tabType, 0, (System.currentTimeMillis() / 1000) + "", activity.callback);
    }

    @Override
    public void onLoadMore(XListView listView) {
        activity.refreshing = false;

        // When the adapter is empty, no load-more request is sent.
        if ((activity.adapter.getCount() - 1) >= 0) {
            SpaceRequests.startUpdateSpace(activity.userId, activity.tabType, 1, ((TrendsModel) activity.adapter.getItems().get(activity.adapter.getCount() - 1)).time + "", activity.callback);
        }
    }
}
