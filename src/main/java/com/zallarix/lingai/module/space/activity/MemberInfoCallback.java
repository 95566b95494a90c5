/*
 * Receives member (Svip) data for MemberServeActivity. It keeps the data on the activity,
 * publishes it through SvipModel.setSvipModel and binds it to the screen; a failure shows a "load
 * failed" tip.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.SvipModel;

class MemberInfoCallback extends ErrorToaster {
    final MemberServeActivity activity;

    MemberInfoCallback(MemberServeActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    public void onSvipLoaded(FlagTask task, SvipModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onSvipLoaded(task, (SvipModel) result);
    }

    public void handleSvipResult(Task task, HttpResponse2 httpResponse) {
        // The field is overwritten even when the body is null. In that case the shared model and
        // the bound views keep their previous values. SvipItemClickListener reads hotList from
        // this field.
        activity.svipModel = (SvipModel) httpResponse.getBody();
        if (activity.svipModel != null) {
            SvipModel.setSvipModel(activity.svipModel);
            activity.bindSvip(activity.svipModel);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.showTip("加载失败");
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        handleSvipResult(task, (HttpResponse2) result);
    }
}
