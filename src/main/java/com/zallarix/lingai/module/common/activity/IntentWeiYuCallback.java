/*
 * Handles a WeiYu login request started from IntentActivity. On success it saves the returned
 * token and id on the Account, opens WeiYuActivity and finishes the activity. On failure it only
 * finishes. FlagTask results go to onLoginAck, which is empty.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.WeiYuActivity;
import com.zallarix.lingai.module.find.model.WeiYuLoginModel;

class IntentWeiYuCallback extends ErrorToaster {

    final IntentActivity intentActivity;

    IntentWeiYuCallback(IntentActivity intentActivity, Activity activity) {
        super(activity);
        this.intentActivity = intentActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onLoginAck(task, (WeiYuLoginModel) result);
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onTaskSuccess(task, (HttpResponse2) result);
    }

    public void onTaskSuccess(Task task, HttpResponse2 response) {
        // The body must be a WeiYuLoginModel, or the cast throws before any account field changes.
        WeiYuLoginModel loginModel = (WeiYuLoginModel) response.getBody();
        Account account = Account.getAccount();
        account.setWytoken(loginModel.wytoken);
        account.setWyid(loginModel.wyid);
        // The account is updated before the new screen starts. The intent uses the stored activity
        // as its context but is started through intentActivity.
        intentActivity.startActivity(new Intent(activity, WeiYuActivity.class));
        activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {
        activity.finish();
    }

    public void onLoginAck(FlagTask task, WeiYuLoginModel model) {
    }
}
