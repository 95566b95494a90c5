/*
 * Task callback for load-more pages of ShowCaseActivity's ranking, started by
 * ShowCaseBoyRefreshListener.onLoadMore. It picks the adapter and list from currentTab when the
 * response arrives and appends the page. On either outcome it stops load-more and clears loading.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.activity.adapter.ShowCaseAdapter;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.List;

/**
 * Appends a further ranking page to the current tab's list.
 */
class ShowCasePageCallback extends ErrorToaster {
    final ShowCaseActivity activity;

    ShowCasePageCallback(ShowCaseActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    private XListView currentList() {
        // Tab 0 maps to the boys' list and any other tab to the girls'. The tab is read when the
        // response arrives, not when the request was made.
        return activity.currentTab == 0 ? activity.boyListView : activity.girlListView;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        ShowCaseAdapter adapter = activity.currentTab == 0 ? activity.boyAdapter : activity.girlAdapter;
        // Existing items stay and the page goes after them, so the last item's time becomes the
        // cursor for the next load-more.
        adapter.addItems((List) ((HttpResponse2) result).getBody());
        currentList().stopLoadMore();
        activity.loading = false;
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        currentList().stopLoadMore();
        activity.loading = false;
    }
}
