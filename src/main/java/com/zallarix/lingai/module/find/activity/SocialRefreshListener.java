/*
 * Pull handler for SocialActivity's circle list. It calls FindTaskLauncher.loadUserDistance with
 * 10 as the first argument and sends both kinds of result to activity.callback. The loading flag
 * it sets tells SocialCallback whether to replace or append.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.find.model.SocialCircleModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.List;

/**
 * Refresh reloads the first page (flag 0); load-more continues after the last item (flag 2).
 */
class SocialRefreshListener implements XListView.RefreshListener {
    final SocialActivity activity;

    SocialRefreshListener(SocialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        activity.loading = false;
        FindTaskLauncher.loadUserDistance(10, 0, 0, activity.callback);
    }

    @Override
    public void onLoadMore(XListView listView) {
        List items = activity.adapter.getItems();
        // With no items there is no last time to continue from, so load-more becomes a refresh,
        // which also resets loading to false.
        if (items == null || items.isEmpty()) {
            onRefresh(listView);
            return;
        }
        activity.loading = true;
        // Only the last shown item's time is sent, so each page continues from wherever the list
        // now ends.
        FindTaskLauncher.loadUserDistance(10, 2, ((SocialCircleModel) items.get(items.size() - 1)).time, activity.callback);
    }
}
