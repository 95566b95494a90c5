/*
 * Answers pull-to-refresh and load-more on the session list by stopping the indicator at once
 * without loading anything, so both gestures end immediately.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lingai.view.xlistview.XListView;

/**
 * 会话列表监听器
 */
class SessionListListener implements XListView.RefreshListener {

    final SessionFragment fragment;

    SessionListListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(XListView listView) {
        fragment.listView.stopRefresh();
    }

    @Override
    public void onLoadMore(XListView listView) {
        fragment.listView.stopLoadMore();
    }
}
