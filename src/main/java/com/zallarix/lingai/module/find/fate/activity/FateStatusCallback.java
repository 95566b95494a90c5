/*
 * Reads a match status response for FateMatchActivity. When the FateMatchModel body reports match
 * 1, beginTalkIcon is enabled and the matched user is stored in fateUser. Any other match value,
 * and any task failure, leaves the activity unchanged.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.fate.model.FateMatchModel;

class FateStatusCallback extends ErrorToaster {
    final FateMatchActivity activity;

    FateStatusCallback(FateMatchActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    public void onSuccess(FlagTask task, FateMatchModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onSuccess(task, (FateMatchModel)result);
    }

    public void handleResult(Task task, com.zallarix.lib.http.HttpResponse2 r) {
        // The body already arrives as a FateMatchModel, so no parsing happens here.
        FateMatchModel match = (FateMatchModel) r.getBody();

        if(match.match == 1) {
            activity.beginTalkIcon.setEnabled(true);
            activity.fateUser = match.user;
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleResult(task, (com.zallarix.lib.http.HttpResponse2)result);
    }
}
