/*
 * Reacts to the result of submitting a grade for an ImpressionActivity's impression. On success
 * the grade is copied into the local impression and the current tab is shown again; on failure a
 * tip is shown.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Impression;

class ImpressionSubmitCallback extends ErrorToaster
{
    private final ImpressionActivity activity;

    ImpressionSubmitCallback(ImpressionActivity activity, Activity context)
    {
        super(context);
        this.activity = activity;
    }

    public void onImpressionSaved(FlagTask task, Impression impression)
    {
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Object result)
    {
        onImpressionSaved(task, (Impression) result);
    }

    public void onSubmitDone(Task task, HttpResponse2 response)
    {
        // The local copy is updated in place instead of being reloaded, and with no impression
        // loaded, success changes nothing.
        if (activity.impression != null)
        {
            activity.impression.my = activity.grade;
            activity.switchTab(activity.mode);
        }
    }

    @Override
    public void onTaskFailed(final Task task, final Exception ex) {
        activity.showTip("提交失败");
    }

    @Override
    public void onTaskSucceeded(Task task, Object result)
    {
        onSubmitDone(task, (HttpResponse2) result);
    }
}
