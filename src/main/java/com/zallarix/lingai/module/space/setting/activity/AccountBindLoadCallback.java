/*
 * Loads the account's binding state: on success it stores the response body on the activity as its
 * AccountBindModel, then asks the activity to refresh the phone, Weibo and QQ rows; a failed load
 * is left silent by this class.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.AccountBindModel;

class AccountBindLoadCallback extends ErrorToaster<Void> {


    AccountBindActivity activity;
    AccountBindLoadCallback(AccountBindActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // A null body is stored as null; a body of any other type throws ClassCastException here,
        // before any row is refreshed.
        activity.accountModel = (AccountBindModel) response.getBody();
        activity.refreshPhoneBindState();
        activity.refreshWeiboBindState();
        activity.refreshQqBindState();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }
}
