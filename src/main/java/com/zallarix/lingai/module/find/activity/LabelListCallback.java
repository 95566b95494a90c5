/*
 * Loads label-match results into LabelMatchActivity's list, with the activity's initialized flag
 * choosing the mode. When true, a loaded page is appended and load-more ends; when false, the
 * items are replaced after a refresh and currentLabel is reapplied. Failures stop both refresh and
 * load-more and show a network tip.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

class LabelListCallback extends ErrorToaster {
    final LabelMatchActivity activity;


    LabelListCallback(LabelMatchActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onLabelList(task, (ArrayList) result);
    }


    /**
     * The FlagTask path replaces the items directly, as a refresh would, but leaves the list's
     * loading state untouched.
     */
    public void onLabelList(FlagTask task, ArrayList list) {
        this.activity.labelAdapter.setItems(list);
        this.activity.updateCurrentLabel(this.activity.currentLabel);
    }


    public void handleLabelListResult(Task task, HttpResponse2 response) {
        if (this.activity.initialized) {
            this.activity.labelAdapter.addItems((List) response.getBody());
            this.activity.listView.stopLoadMore();
        } else {
            this.activity.listView.stopRefresh();
            // A null body still ends the refresh indicator but keeps the current items.
            if (response.getBody() != null) {
                this.activity.labelAdapter.setItems((List) response.getBody());
                this.activity.updateCurrentLabel(this.activity.currentLabel);
            }
        }

    }


    @Override
    public void onTaskFailed(Task task, Exception e) {
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
        this.activity.showTip("网络异常，请检查网络");
    }


    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleLabelListResult(task, (HttpResponse2) result);
    }
}
