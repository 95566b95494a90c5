/*
 * Receives the user-info response for the credit explanation screen and hands its UserAllInfoModel
 * body to the activity's updateCreditStatus, which sets the statuses the links read. Unlike
 * IdentityCallback and ProfileCallback it opens nothing, so it only refreshes state. The FlagTask
 * completion goes to an empty hook, and failures are ignored here.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

/**
 * Loads user info for the credit explanation page and records its credit status on the activity.
 */
class InfoCallback extends ErrorToaster {
    final CreditImproveExplainActivity activity;

    InfoCallback(CreditImproveExplainActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    /**
     * Empty hook. Only the HttpResponse2 path binds data.
     */
    public void onInfoLoaded(FlagTask task, UserAllInfoModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onInfoLoaded(task, (UserAllInfoModel) result);
    }

    public void handleInfoResult(Task task, HttpResponse2 httpResponse) {
        // The body goes to updateCreditStatus, which ignores a null body.
        final UserAllInfoModel allInfoModel = (UserAllInfoModel) httpResponse.getBody();
        activity.updateCreditStatus(allInfoModel);
    }

    /**
     * Failures do nothing here. Any toast comes from ErrorToaster, if that class shows one.
     */
    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // The result must be an HttpResponse2, or this cast throws before handleInfoResult runs.
        handleInfoResult(task, (HttpResponse2) result);
    }
}
