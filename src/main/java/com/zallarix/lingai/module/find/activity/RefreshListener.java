/*
 * Pull handler for WeiYuInformActivity's notice list, paging by send time. A refresh sends an
 * empty cursor to activity.informCallback, which replaces the list. A load-more sends the last
 * shown notice's sendtime to activity.moreInformCallback, which appends.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.find.model.WYPageimmsgModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.List;

/**
 * Notices: refresh reloads the newest page; load-more asks for those sent before the last one.
 */
class RefreshListener implements XListView.RefreshListener {
    final WeiYuInformActivity activity;

    RefreshListener(WeiYuInformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        FindTaskLauncher.loadPhotoPage("", activity.pageId, activity.informCallback);
    }

    @Override
    public void onLoadMore(XListView listView) {
        List items = activity.adapter.getItems();
        // With nothing shown there is no cursor to page from, so load-more falls back to a full
        // refresh.
        if (items == null || items.isEmpty()) {
            onRefresh(listView);
            return;
        }
        // Only the last item's sendtime is read, so each request continues from wherever the shown
        // list now ends.
        String last = ((WYPageimmsgModel) items.get(items.size() - 1)).sendtime;
        FindTaskLauncher.loadPhotoPage(last, activity.pageId, activity.moreInformCallback);
    }
}
