/*
 * Receives the impression loaded for an ImpressionActivity and sets up the screen from it, or
 * shows a tip if loading fails. Unlike the other callbacks here, it extends BaseHttpTask and takes
 * no context.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.module.common.model.Impression;

class ImpressionLoadCallback extends BaseHttpTask
{
    private final ImpressionActivity activity;

    ImpressionLoadCallback(ImpressionActivity activity)
    {
        this.activity = activity;
    }

    public void onImpressionLoaded(FlagTask task, Impression impression)
    {
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Object result)
    {
        onImpressionLoaded(task, (Impression) result);
    }

    public void applyImpression(Task task, HttpResponse2 response)
    {
        // The impression is stored first; then the listeners are bound, the tab for the current
        // mode is shown, and the first option is selected last.
        activity.impression = (Impression) response.getBody();
        activity.bindListeners();
        activity.switchTab(activity.mode);
        activity.selectOption(0);
    }

    @Override
    public void onTaskFailed(final Task task, final Exception ex) {
        activity.showTip("获取印象失败");
    }

    @Override
    public void onTaskSucceeded(Task task, Object result)
    {
        applyImpression(task, (HttpResponse2) result);
    }
}
