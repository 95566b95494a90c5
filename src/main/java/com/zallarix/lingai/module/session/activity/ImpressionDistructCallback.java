/*
 * Reacts to the result of a destruct request for the impression shown in an ImpressionActivity. On
 * success the local impression is marked as destructed and the current tab is shown again; on
 * failure a tip is shown. Flag-task results are passed to an empty hook.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Impression;

class ImpressionDistructCallback extends ErrorToaster
{
    private final ImpressionActivity activity;

    ImpressionDistructCallback(ImpressionActivity activity, Activity context)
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

    public void onDistructDone(Task task, HttpResponse2 response)
    {
        // With no impression loaded yet there is nothing to mark, so success changes nothing.
        if (activity.impression != null)
        {
            activity.impression.distruct = 1;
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
        onDistructDone(task, (HttpResponse2) result);
    }
}
