/*
 * Handles the reply to an ID-card upload on AuthenticateIdCardSecondActivity. On success it shows
 * a top toast with the success icon, starts IdCardUploadedTask with this callback and closes the
 * screen. A failure reaches the empty override, so the base class's handler is not called.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.calendar.ToastUtils;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class IdCardUploadCallback extends ErrorToaster {
    IdCardUploadCallback(AuthenticateIdCardSecondActivity idCardActivity, Activity host) {
        super(host);
        activity = idCardActivity;
    }

    final AuthenticateIdCardSecondActivity activity;

    @Override
    public void onFlagSuccess(FlagTask task, Object result) {
        // A non-String flag result throws ClassCastException.
        onStringSuccess(task, (String) result);
    }

    public void onStringSuccess(FlagTask task, String result) {
    }

    public void onResultSuccess(Task task, HttpResponse2 response) {
        ToastUtils.showTopIconToast("上传身份资料成功，已通知后台审核 ", activity, R.drawable.icon_success);
        new IdCardUploadedTask(this).execute();
        activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
    }

    @Override
    public void onResultSuccess(Task task, Object result) {
        // The cast picks the HttpResponse2 overload rather than recursing.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
