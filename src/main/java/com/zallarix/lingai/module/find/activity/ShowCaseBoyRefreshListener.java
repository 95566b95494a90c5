/*
 * Pull handler shared by both ShowCaseActivity lists. It reads currentTab at call time to choose
 * the adapter and callback, so the tab being shown is the one reloaded. A refresh loads from time
 * 0 into boyCallback or girlCallback. A load-more passes the last item's time and sends the page
 * to pageCallback, which appends it.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.find.activity.adapter.ShowCaseAdapter;
import com.zallarix.lingai.module.find.model.ShowCaseModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.List;

/**
 * Refresh reloads the shown tab from the top; load-more continues after the last item's time.
 */
class ShowCaseBoyRefreshListener implements XListView.RefreshListener {
    final ShowCaseActivity activity;

    ShowCaseBoyRefreshListener(ShowCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        // loading is set before every request; each of the three callbacks clears it when its
        // request ends.
        activity.loading = true;
        FindTaskLauncher.loadRanking(activity.currentTab, 0, -1,
                activity.currentTab == 0 ? activity.boyCallback : activity.girlCallback, true);
    }

    @Override
    public void onLoadMore(XListView listView) {
        ShowCaseAdapter adapter = activity.currentTab == 0 ? activity.boyAdapter : activity.girlAdapter;
        List items = adapter == null ? null : adapter.getItems();
        // A missing or empty adapter gives no time to continue from, so load-more falls back to a
        // refresh.
        if (items == null || items.isEmpty()) {
            onRefresh(listView);
            return;
        }
        activity.loading = true;
        double time = ((ShowCaseModel) items.get(items.size() - 1)).time;
        FindTaskLauncher.loadRanking(activity.currentTab, time, -1, activity.pageCallback, false);
    }
}
