/*
 * Handles the SMS-code request for TelLoginActivity. Success confirms with a toast and starts the
 * resend countdown on the get-code button. Failure shows the ApiException message or a fixed one,
 * then restores the button so the user can retry.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;

class TelLoginCodeCallback extends ErrorToaster<Void> {
    final TelLoginActivity owner;

    TelLoginCodeCallback(TelLoginActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Void data) {
    }

    @Override
    public void onTaskCompleted(Task task, HttpResponse2 result) {
        Toast.makeText(owner, "验证码已经发送到您的手机", Toast.LENGTH_SHORT).show();
        // Posted one second later with 59, the countdown shows 59s down to 1s. The button is
        // re-enabled about a minute after the send.
        LingAiApplication.postToMainDelayed(owner.new CountdownRunnable(59), 1000);
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        if (ex instanceof ApiException) {
            Toast.makeText(owner, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner, "发送验证码失败", Toast.LENGTH_SHORT).show();
        }
        owner.getCodeButton.setText(" 获取\n验证码");
        owner.getCodeButton.setEnabled(true);
    }
}
