/*
 * Shared task callback for BindPhoneActivity's two requests. The activity's isBinding flag, not
 * the task, tells which one finished. If either fails, both buttons are re-enabled after
 * ErrorToaster's message.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * After "get code" starts the resend countdown; after "bind" stores the bound number and returns
 * RESULT_OK to the caller.
 */
class SendCodeCallback extends ErrorToaster {
    final BindPhoneActivity activity;

    SendCodeCallback(BindPhoneActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        if (activity.isBinding) {
            // Spaces are removed from the typed number before it is stored on the account, so "123
            // 4567" is saved as "1234567".
            LingAiApplication.getAccount().setTel(activity.phone.replace(" ", ""));
            activity.showTip("绑定成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // lastSendTime records when the code went out, and a countdown starting at
            // countdownSeconds is posted to the activity's handler.
            activity.lastSendTime = System.currentTimeMillis();
            activity.showTip("验证码已发送");
            activity.handler.post(activity.new CountdownRunnable(activity.countdownSeconds));
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        // Both buttons are re-enabled whichever of the two requests failed.
        activity.getCodeButton.setEnabled(true);
        activity.bindButton.setEnabled(true);
    }
}
