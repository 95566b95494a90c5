/*
 * Completes an identity-link tap that IdentitySpan put off because the status was unknown. The
 * Task completion casts the body to UserAllInfoModel and lets the activity update its credit
 * status. It then makes the same choice as the span: a tip when identityDone is 1, the
 * verification screen otherwise. The FlagTask path and failures do nothing, so only a response
 * through the Task overload moves the user on.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

/**
 * Used after IdentitySpan found the status unknown. It loads the info and then carries on with
 * the click.
 */
class IdentityCallback extends ErrorToaster {
    final CreditImproveExplainActivity activity;

    IdentityCallback(CreditImproveExplainActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    /**
     * Empty hook reached from the FlagTask completion; it neither updates the status nor opens a
     * screen.
     */
    public void onAuthInfoLoaded(FlagTask task, UserAllInfoModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onAuthInfoLoaded(task, (UserAllInfoModel) result);
    }

    public void handleAuthResult(Task task, HttpResponse2 httpResponse) {
        // The cast assumes the request returns a UserAllInfoModel body; any other type throws
        // ClassCastException here.
        final UserAllInfoModel allInfoModel = (UserAllInfoModel) httpResponse.getBody();
        // Binding must run before the check, because it is what updates identityDone on the
        // activity.
        activity.updateCreditStatus(allInfoModel);
        // Status 1 shows a tip. Any other value, including one still unknown, opens verification.
        if (activity.identityDone == 1) {
            activity.showTip("您已进行过身份认证");
        } else {
            Intent idcardIntent = new Intent(activity, AuthenticateIdCardFirstActivity.class);
            activity.startActivity(idcardIntent);
        }
    }

    /**
     * On failure the click is silently dropped.
     */
    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        handleAuthResult(task, (HttpResponse2) result);
    }
}
