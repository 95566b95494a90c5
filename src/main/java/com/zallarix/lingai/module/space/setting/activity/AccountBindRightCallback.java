/*
 * Turns a finished bind request into feedback on the wbBindText row: success greys the row out and
 * relabels it, while failure only toasts and leaves the row as it was.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * Same as AccountBindCallback, but it updates wbBindText. The two classes must stay in
 * step so that both rows act the same way.
 */
class AccountBindRightCallback extends ErrorToaster<Void> {


    AccountBindActivity activity;
    AccountBindRightCallback(AccountBindActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // The label means "change binding"; together with grayColor it matches what
        // AccountBindCallback sets on the other row.
        activity.wbBindText.setText("更换绑定");
        activity.wbBindText.setTextColor(activity.grayColor);
        Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // Server errors arrive as ApiException and show the server's message; network or other
        // exceptions fall back to a fixed "bind failed" text.
        if (e instanceof ApiException) {
            Toast.makeText(activity, ((ApiException) e).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "绑定失败", Toast.LENGTH_SHORT).show();
        }
    }
}
