/*
 * One task callback serves both refresh and load-more of SocialActivity's list.
 * SocialRefreshListener sets the activity's loading flag before launching, and that flag tells the
 * two apart. Whatever the outcome, stop() clears the flag and ends both list states.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.List;

/**
 * Fills the social circle list: replaces it on a refresh, appends on load-more.
 */
class SocialCallback extends ErrorToaster {
    final SocialActivity activity;

    SocialCallback(SocialActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        List list = (List) ((HttpResponse2) result).getBody();
        // loading true means load-more, and the page is appended even when null. On a refresh, a
        // null body keeps the old items.
        if (activity.loading) {
            activity.adapter.addItems(list);
        } else if (list != null) {
            activity.adapter.setItems(list);
        }
        stop();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        stop();
    }

    private void stop() {
        // Stopping both refresh and load-more covers whichever one started this request.
        activity.loading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
