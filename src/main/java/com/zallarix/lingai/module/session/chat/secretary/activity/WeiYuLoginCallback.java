/*
 * Handles the WeiYu login response. On success it stores the returned wytoken and wyid on the
 * shared Account object, then opens WeiYuActivity. On failure it shows a fixed tip on the
 * secretary screen.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.WeiYuActivity;
import com.zallarix.lingai.module.find.model.WeiYuLoginModel;

class WeiYuLoginCallback extends ErrorToaster {
    final SecretaryActivity secretaryActivity;

    WeiYuLoginCallback(SecretaryActivity secretaryActivity, Activity activity) {
        super(activity);
        this.secretaryActivity = secretaryActivity;
    }

    public void onLoginModelLoaded(FlagTask task, WeiYuLoginModel result) {

    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Object result) {
        // Flag-task results only reach onLoginModelLoaded, which is empty.
        onLoginModelLoaded(task, (WeiYuLoginModel) result);
    }

    public void onWeiYuLoginSuccess(Task task, HttpResponse2<WeiYuLoginModel> response) {
        // Assumes a non-null body, since wytoken is read without a check.
        WeiYuLoginModel weiYuLoginModel = response.getBody();
        // Both values are written to the account before WeiYuActivity is started.
        Account account = Account.getAccount();
        account.setWytoken(weiYuLoginModel.wytoken);
        account.setWyid(weiYuLoginModel.wyid);
        // The intent is built with the inherited activity field, while secretaryActivity launches
        // it.
        secretaryActivity.startActivity(new Intent(activity, WeiYuActivity.class));
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {
        secretaryActivity.showTip("登录微雨异常");
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onWeiYuLoginSuccess(task, (HttpResponse2<WeiYuLoginModel>) result);
    }

}
