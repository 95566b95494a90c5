/*
 * Callback for the user's label request in LabelMatchActivity. With at least one label, it picks
 * the first, saves it, and starts the user search whose results go to matchListener. With no
 * labels, it hides the label view and sets up the empty content.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.LabelModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

class LabelMatchCallback extends ErrorToaster {
    final LabelMatchActivity activity;


    LabelMatchCallback(LabelMatchActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onLabelModel(task, (LabelModel) result);
    }


    public void onLabelModel(FlagTask task, LabelModel model) {
    }


    public void handleLabelResult(Task task, HttpResponse2 response) {
        LabelModel model = (LabelModel) response.getBody();
        if (model != null && model.labels.size() > 0) {
            // remember the first label and search users with it
            this.activity.currentLabel = (String) model.labels.get(0);
            // The label is stored under key "label" in the private "currentLabel" preferences, and
            // commit writes it synchronously before the search starts.
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("currentLabel", 0).edit();
            editor.putString("label", this.activity.currentLabel);
            editor.commit();
            // The arguments -1.0 and 0 match those LabelRefreshListener uses for a fresh search;
            // load-more instead passes the last item's time and 2.
            FindTaskLauncher.searchUsers(this.activity.currentLabel, -1.0D, 0, this.activity.matchListener);
        } else {
            this.activity.currentLabelView.setVisibility(4);
            this.activity.setUpContent(true);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleLabelResult(task, (HttpResponse2) result);
    }
}
