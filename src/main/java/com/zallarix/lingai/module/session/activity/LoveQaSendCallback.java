/*
 * Reports the result of sending a love questionnaire through system notifications instead of UI
 * changes: success builds a tick notification and failure an alert, and NotificationHelper2 shows
 * both using the questionnaire activity's context.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.app.Notification;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.notification.NotificationHelper2;

/**
 * 发送恋爱问卷回调
 */
class LoveQaSendCallback extends ErrorToaster<Void> {

    final LoveQAActivity qaActivity;

    LoveQaSendCallback(LoveQAActivity qaActivity, Activity act) {
        super(act);
        this.qaActivity = qaActivity;
    }

    @Override
    public void onComplete(FlagTask task, Void result) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2<Void> response) {
        Notification tick = NotificationHelper.createTickNotification(qaActivity.context, "发送恋爱问卷成功");
        NotificationHelper2.show(qaActivity.context, tick);
    }

    /**
     * Does not call super, so this notification takes the place of the ErrorToaster failure
     * handling.
     */
    @Override
    public void onTaskFailed(Task task, Exception e) {
        Notification notify = NotificationHelper.createAlertNotification(qaActivity.context, "发送恋爱问卷失败");
        NotificationHelper2.show(qaActivity.context, notify);
    }
}
