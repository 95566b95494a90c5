/*
 * Callback that a bind request reports to; it writes straight into fields of AccountBindActivity,
 * so that activity's qqBindText and grayColor must be set up before a result can arrive.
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
 * Handles the result of a bind on the main bind row, qqBindText. A success flips that row to
 * the bound label and colour.
 */
class AccountBindCallback extends ErrorToaster<Void> {


    AccountBindActivity activity;
    /**
     * Takes the activity twice: the typed one for its fields, and a plain Activity handed to
     * ErrorToaster's constructor.
     */
    AccountBindCallback(AccountBindActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        activity.qqBindText.setText("更换绑定");
        activity.qqBindText.setTextColor(activity.grayColor);
        Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // An ApiException shows the server's own message; any other failure shows a fixed "bind
        // failed" toast and leaves the row unchanged.
        if (e instanceof ApiException) {
            Toast.makeText(activity, ((ApiException) e).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "绑定失败", Toast.LENGTH_SHORT).show();
        }
    }
}
