/*
 * Handles the account-binding load for the notice-time screen. On success the response body is
 * stored in SetNoticeTimeActivity.accountBind and the phone text is refreshed. onFailure is
 * overridden with an empty body, so a failed load leaves the screen unchanged and shows no toast.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.AccountBindModel;

class NoticeTimeAccountBindCallback extends ErrorToaster {

    final SetNoticeTimeActivity noticeTimeActivity;

    NoticeTimeAccountBindCallback(SetNoticeTimeActivity noticeTimeActivity, Activity activity) {
        super(activity);
        this.noticeTimeActivity = noticeTimeActivity;
    }

    @Override
    public void onFlagResult(FlagTask task, Object result) {
        // The Object overload casts to Void and forwards to the typed overload, which does
        // nothing.
        onFlagResult(task, (Void) result);
    }

    public void onFlagResult(FlagTask task, Void result) {
    }

    public void onModelLoaded(Task task, HttpResponse2 response) {
        // The body must be an AccountBindModel, or the cast throws ClassCastException. It is
        // stored before refreshPhoneText, so the refresh reads the new model.
        noticeTimeActivity.accountBind = (AccountBindModel) response.getBody();
        noticeTimeActivity.refreshPhoneText();
    }

    @Override
    public void onFailure(Task task, Exception e) {
    }

    @Override
    public void onSuccess(Task task, Object result) {
        // The success result must be an HttpResponse2; it is cast and handed to onModelLoaded.
        onModelLoaded(task, (HttpResponse2) result);
    }

}
