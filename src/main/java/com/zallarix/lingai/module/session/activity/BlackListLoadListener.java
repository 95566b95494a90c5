/*
 * Pages the activity's contact list through SessionTasks.loadFeed with feed type 0: refresh
 * requests refreshPage with no cursor and sends results to refreshCallback, while load-more
 * requests morePage and sends them to loadMoreCallback.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.view.xlistview.XListView;

/**
 * 黑名单加载监听器
 */
class BlackListLoadListener implements XListView.RefreshListener {

    final BlackListActivity activity;

    BlackListLoadListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        SessionTasks.loadFeed(0, false, activity.refreshPage, activity.pageSize, null, activity.refreshCallback);
    }

    @Override
    public void onLoadMore(XListView listView) {
        int count = activity.contacts.size();
        // The cursor is the last contact's time as a string, so contacts must hold at least one
        // entry, since index count - 1 is read.
        SessionTasks.loadFeed(0, false, activity.morePage, activity.pageSize, "" + ((Contact) activity.contacts.get(count - 1)).getTime(), activity.loadMoreCallback);
    }
}
