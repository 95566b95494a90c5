/*
 * Finishes a phone-link tap that ExplainSpan put off. The Task completion casts the body to
 * UserAllInfoModel and passes it to updateCreditStatus. profileDone then chooses between the
 * already-bound tip and BindPhoneActivity, just as ExplainSpan does. The FlagTask completion only
 * reaches an empty hook, so only a response through the Task overload carries the tap on.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

/**
 * Used after ExplainSpan found the status unknown. It loads the info and then carries on with
 * the click.
 */
class ProfileCallback extends ErrorToaster {
    final CreditImproveExplainActivity activity;

    ProfileCallback(CreditImproveExplainActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    /**
     * Empty hook for the FlagTask completion; nothing is bound or opened from it.
     */
    public void onPhoneInfoLoaded(FlagTask task, UserAllInfoModel result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onPhoneInfoLoaded(task, (UserAllInfoModel) result);
    }

    public void handlePhoneResult(Task task, HttpResponse2 httpResponse) {
        final UserAllInfoModel allInfoModel = (UserAllInfoModel) httpResponse.getBody();
        // Binding must run before the check, because it is what updates profileDone on the
        // activity.
        activity.updateCreditStatus(allInfoModel);
        // Status 1 shows a tip. Any other value, including one still unknown, opens binding.
        if (activity.profileDone == 1) {
            activity.showTip("您已绑定过手机");
        } else {
            Intent phoneIntent = new Intent(activity, BindPhoneActivity.class);
            activity.startActivity(phoneIntent);
        }
    }

    /**
     * On failure the click is silently dropped and nothing opens.
     */
    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // Any result other than an HttpResponse2 throws on this cast before handlePhoneResult
        // runs.
        handlePhoneResult(task, (HttpResponse2) result);
    }
}
