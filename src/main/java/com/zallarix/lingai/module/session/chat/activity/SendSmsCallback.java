/*
 * Handles the result of a send-SMS request made from the chat screen. On success it spends one
 * free SMS, records the first free send once, refreshes the free-note state and tells the user
 * whether the message went out now or later. A failure shows a tip.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.app.Activity;
import android.app.Notification;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.notification.NotificationHelper2;

class SendSmsCallback extends ErrorToaster {

    final WhisperActivity activity;

    SendSmsCallback(WhisperActivity whisperActivity, Activity activity) {
        super(activity);
        this.activity = whisperActivity;
    }   

    public void onSmsCountResult(FlagTask flagTask, Integer result) {
    }

    @Override
    public void onFlagTaskResult(FlagTask flagTask, Object result) {
        // Flag-task results are cast to Integer and passed to onSmsCountResult, which does
        // nothing.
        onSmsCountResult(flagTask, (Integer) result);
    }

    public void onSmsSentResult(Task sender, HttpResponse2 result) {
        // The body must be an Integer: 1 shows the "sent successfully" notice, 0 shows the
        // deferred-delivery tip, and any other value shows nothing.
        int count = (Integer) result.getBody();
        // The free count drops on every success, whatever the status is.
        activity.freeNoteState.freeNum--;
        // The in-memory flag keeps the prefs write to the first send; later sends skip it.
        if (!activity.freeSmsSent) {
            // 设置为true，标记为发送过短信
            AccountPrefs.storeValue("FREE_SMS_SENDED", "true");
            activity.freeSmsSent = true;
        }
        activity.updateFreeNoteState(activity.freeNoteState);
        if (count == 1) {
            Notification n = NotificationHelper
                    .createTickNotification(activity, "发送成功");
            NotificationHelper2.showNotice(activity, n);
        } else if (count == 0) {
            // No dialog is shown on a finishing activity. The dialog is kept in activity.dialog so
            // that the close handlers can dismiss it.
            if (!activity.isFinishing()) {
                activity.dialog = DialogUtils.showTipsDialog(activity,
                        null, "由于对方设置免费短信接收时间，你的短信将在稍后发送到对方手机", "确定",
                        null, null, null);
                activity.dialog.show();
            }
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // The tip reads "failed to send SMS".
        activity.showTip("发送短信失败");
    }

    @Override
    public void onTaskSuccess(Task sender, Object result) {
        onSmsSentResult(sender, (HttpResponse2) result);
    }
}
