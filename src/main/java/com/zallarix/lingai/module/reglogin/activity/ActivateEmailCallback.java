/*
 * Shows a short toast on the owning ActivateEmailActivity when a request to resend the activation
 * email succeeds or fails. The flag-task completion hook is left empty, so only the plain task
 * success and failure paths give the user feedback.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class ActivateEmailCallback extends ErrorToaster<String> {
    /**
     * The activity that toasts are shown on. It is stored apart from the activity passed to the
     * superclass.
     */
    final ActivateEmailActivity owner;

    ActivateEmailCallback(ActivateEmailActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, String data) {
    }

    @Override
    public void onTaskCompleted(Task task, HttpResponse2 result) {
        Toast.makeText(owner, "重发激活邮件成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        Toast.makeText(owner, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
