/*
 * Error-toasting callback for IntentActivity's user-info request. A plain task's result is cast to
 * HttpResponse2 and passed to onUserInfoSuccess. A flag task's result is cast to UserAllInfoModel
 * and passed to onUserInfoAck. Any failure finishes the activity held by the ErrorToaster base.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

/**
 * Callback for the user-info request. Failure finishes the host activity.
 */
class IntentHttpTask extends ErrorToaster {

    final IntentActivity intentActivity;

    IntentHttpTask(IntentActivity intentActivity, Activity activity) {
        super(activity);
        this.intentActivity = intentActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        // Flag tasks must deliver a UserAllInfoModel, or this cast throws.
        onUserInfoAck(task, (UserAllInfoModel) result);
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // The result must be an HttpResponse2, or this cast throws ClassCastException.
        onUserInfoSuccess(task, (HttpResponse2) result);
    }

    public void onUserInfoSuccess(Task task, HttpResponse2 response) {
        // The body is cast but not used further. A body of another type still throws
        // ClassCastException here.
        UserAllInfoModel model = (UserAllInfoModel) response.getBody();
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {
        // activity is the one given to the super constructor, which need not be the same object as
        // intentActivity.
        activity.finish();
    }

    public void onUserInfoAck(FlagTask task, UserAllInfoModel model) {
    }
}
