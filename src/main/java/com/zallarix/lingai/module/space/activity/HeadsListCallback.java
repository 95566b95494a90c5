/*
 * Receives the avatar history request for HeadsRecordActivity. A successful response's body is
 * passed to handleHeads as a list of HeadModel, and a failure shows a "failed to get avatar
 * history" tip.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.HeadModel;

import java.util.ArrayList;

class HeadsListCallback extends ErrorToaster {
    final HeadsRecordActivity activity;

    HeadsListCallback(HeadsRecordActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onHeadsLoaded(task, (ArrayList<HeadModel>) result);
    }

    public void onHeadsLoaded(FlagTask task, ArrayList<HeadModel> result) {

    }

    public void handleHeadsResult(Task task, HttpResponse2 httpResponse) {
        // The cast is unchecked, so elements of another type fail only later, where they are read
        // as HeadModel.
        activity.handleHeads((ArrayList<HeadModel>) httpResponse.getBody());
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.showTip("头像记录获取失败");
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // A result that is not an HttpResponse2 throws ClassCastException here.
        handleHeadsResult(task, (HttpResponse2) result);
    }
}
