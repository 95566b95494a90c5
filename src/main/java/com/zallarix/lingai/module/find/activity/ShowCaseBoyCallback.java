/*
 * Task callback for refreshes of ShowCaseActivity's tab 0 list, picked by
 * ShowCaseBoyRefreshListener.onRefresh. It replaces the boys' adapter items. On either outcome it
 * ends that list's refresh state and clears the activity's loading flag.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.List;

/**
 * Fills the boys' page (tab 0) with a fresh ranking page.
 */
class ShowCaseBoyCallback extends ErrorToaster {
    final ShowCaseActivity activity;

    ShowCaseBoyCallback(ShowCaseActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        List list = (List) ((HttpResponse2) result).getBody();
        // A null body keeps the previous items instead of clearing them.
        if (list != null) {
            activity.boyAdapter.setItems(list);
        }
        activity.boyListView.stopRefresh();
        activity.loading = false;
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        activity.boyListView.stopRefresh();
        // loading is cleared here too, because the refresh listener set it before the request and
        // a failure must not leave it set.
        activity.loading = false;
    }
}
