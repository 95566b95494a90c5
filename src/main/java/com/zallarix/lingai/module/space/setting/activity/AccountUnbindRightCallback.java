/*
 * Resets the wbBindText row after a successful unbind, restoring the "go bind" label in blueColor
 * that AccountBindRightCallback replaced, and toasts the outcome either way.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * Right-row version of AccountUnbindCallback, acting on wbBindText with the same success
 * and failure messages.
 */
class AccountUnbindRightCallback extends ErrorToaster<Void> {


    AccountBindActivity activity;
    AccountUnbindRightCallback(AccountBindActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // The row is touched only on success, so a failed unbind leaves it showing as bound.
        activity.wbBindText.setText("去绑定");
        activity.wbBindText.setTextColor(activity.blueColor);
        Toast.makeText(activity, "解除绑定成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // There is no branch on the exception type here, so server messages are dropped and the
        // generic "unbind failed" text is shown.
        Toast.makeText(activity, "解绑失败", Toast.LENGTH_SHORT).show();
    }
}
