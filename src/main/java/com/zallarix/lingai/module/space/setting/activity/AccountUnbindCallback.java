/*
 * Handles an unbind request for the qqBindText row, reversing what AccountBindCallback sets:
 * success relabels the row with a "go bind" prompt in blueColor and toasts that the unbind
 * succeeded.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class AccountUnbindCallback extends ErrorToaster<Void> {


    AccountBindActivity activity;
    AccountUnbindCallback(AccountBindActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        activity.qqBindText.setText("去绑定");
        activity.qqBindText.setTextColor(activity.blueColor);
        Toast.makeText(activity, "解除绑定成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // Every failure, ApiException included, shows the same fixed "unbind failed" toast; the
        // server's message is not shown and the row keeps its bound look.
        Toast.makeText(activity, "解绑失败", Toast.LENGTH_SHORT).show();
    }
}
