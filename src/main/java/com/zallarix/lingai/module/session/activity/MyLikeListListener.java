/*
 * Pages the liked-users list through SessionTasks.loadFeed with feed type 14: refresh loads
 * refreshPage with no cursor into refreshCallback, and load-more loads morePage into
 * loadMoreCallback.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.view.xlistview.XListView;

/**
 * 我喜欢列表刷新监听器
 */
class MyLikeListListener implements XListView.RefreshListener {

    final MyLikeActivity activity;

    MyLikeListListener(MyLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        SessionTasks.loadFeed(14, false, activity.refreshPage, activity.pageSize, null, activity.refreshCallback);
    }

    @Override
    public void onLoadMore(XListView listView) {
        int count = activity.contacts.size();
        // The cursor is the last contact's time as a string, so contacts must be non-empty when
        // load-more fires.
        SessionTasks.loadFeed(14, false, activity.morePage, activity.pageSize, "" + ((Contact) activity.contacts.get(count - 1)).getTime(), activity.loadMoreCallback);
    }
}
