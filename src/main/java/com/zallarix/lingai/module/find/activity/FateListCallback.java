/*
 * Task callback for FateActivity's user list request. On success it hides the progress bar and
 * replaces the adapter items with the response body. It then shows the empty view only when that
 * body is null or empty. On failure it keeps whatever the adapter already holds and decides the
 * empty view from the adapter's count.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.List;

/**
 * Fills the fate user list, or shows the empty picture when nobody came back.
 */
class FateListCallback extends ErrorToaster {
    final FateActivity activity;

    FateListCallback(FateActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        List list = (List) ((HttpResponse2) result).getBody();
        activity.progressBar.setVisibility(View.GONE);
        activity.adapter.setItems(list);
        activity.emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        activity.progressBar.setVisibility(View.GONE);
        // Earlier items stay after a failed reload, so the empty picture appears only when the
        // adapter held nothing already.
        activity.emptyView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
