/*
 * Callback for the load-more request that RefreshListener makes on WeiYuInformActivity. It appends
 * the older page to the adapter and ends the list's load-more state on either outcome.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.List;

/**
 * Appends an older page of WeiYu notices.
 */
class MoreInformCallback extends ErrorToaster {
    final WeiYuInformActivity activity;

    MoreInformCallback(WeiYuInformActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // Existing notices are kept and the older page goes after them, so the adapter's last item
        // stays the oldest, and its sendtime is the cursor for the next load-more.
        activity.adapter.addItems((List) ((HttpResponse2) result).getBody());
        activity.listView.stopLoadMore();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        activity.listView.stopLoadMore();
    }
}
