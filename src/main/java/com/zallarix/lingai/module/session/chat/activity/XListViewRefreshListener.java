/*
 * Connects the chat list's pull-to-refresh to the activity's loadMessages. Load-more does nothing,
 * and ChatActivity keeps it disabled.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lingai.view.xlistview.XListView;

class XListViewRefreshListener implements XListView.RefreshListener {


    XListViewRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onRefresh(XListView view) {
        activity.loadMessages();
    }

    @Override
    public void onLoadMore(XListView view) {

    }
}
