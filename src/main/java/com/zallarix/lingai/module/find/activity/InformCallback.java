/*
 * Callback for the first page of WeiYuInformActivity's notices, launched by
 * RefreshListener.onRefresh. Both outcomes end the list's refresh state.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first page of WeiYu notices.
 */
class InformCallback extends ErrorToaster {
    final WeiYuInformActivity activity;

    InformCallback(WeiYuInformActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        List list = (List) ((HttpResponse2) result).getBody();
        // A null body becomes an empty list, so a refresh that finds no notices clears the old
        // ones instead of leaving them shown.
        activity.adapter.setItems(list == null ? new ArrayList() : list);
        activity.listView.stopRefresh();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        // After super shows the error, stopRefresh must still run, or the list stays in its
        // refreshing state.
        activity.listView.stopRefresh();
    }
}
