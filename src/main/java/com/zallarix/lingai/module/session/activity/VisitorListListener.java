package com.zallarix.lingai.module.session.activity;

import com.zallarix.lingai.module.session.dao.FriendEntry;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.view.xlistview.XListView;

/**
 * 访客列表监听器
 */
class VisitorListListener implements XListView.RefreshListener {

    final VisitorActivity activity;

    VisitorListListener(VisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        // Every request uses page 1 with size 50 and type 7.
        SessionTasks.loadVisitors(7, true, 1, 50, null, activity.visitorCallback);
    }

    @Override
    public void onLoadMore(XListView listView) {
        // Load more passes the last visitor's time as the cursor but uses refreshCallback; with
        // no visitors yet the cursor is null.
        String cursor = activity.visitors.isEmpty() ? null : "" + ((FriendEntry) activity.visitors.get(activity.visitors.size() - 1)).getTime();
        SessionTasks.loadVisitors(7, true, 1, 50, cursor, activity.refreshCallback);
    }
}
