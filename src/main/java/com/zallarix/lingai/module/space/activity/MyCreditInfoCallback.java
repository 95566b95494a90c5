/*
 * Receives the user's full info for MyCreditActivity and hands the body, cast to UserAllInfoModel,
 * to bindCredit.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

class MyCreditInfoCallback extends ErrorToaster {
    final MyCreditActivity activity;

    MyCreditInfoCallback(MyCreditActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    public void onCreditInfoLoaded(FlagTask task, UserAllInfoModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onCreditInfoLoaded(task, (UserAllInfoModel) result);
    }

    public void handleCreditResult(Task task, HttpResponse2 httpResponse) {
        final UserAllInfoModel allInfoModel = (UserAllInfoModel) httpResponse.getBody();
        // bindCredit receives the body as it is, including null.
        activity.bindCredit(allInfoModel);
    }

    /**
     * This override does not call super, so ErrorToaster's failure handling is skipped and a
     * failed load leaves the screen as it was.
     */
    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        handleCreditResult(task, (HttpResponse2) result);
    }
}
