/*
 * Handles the task that posts a reply to a point. On success it records the comment through
 * trackComment, posts a COMMENT_SENT event on the default EventBus for subscribers and closes the
 * reply screen. On failure it only shows a tip, so the screen stays open for another try. A
 * completed flag-task result goes to onStringResult, which is empty here.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

class PointReplyCallback extends ErrorToaster {

    final PointReplyActivity activity;

    PointReplyCallback(PointReplyActivity activity, Activity instance) {
        super(instance);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onStringResult(task, (String) result);
    }

    public void onStringResult(FlagTask task, String result) {

    }

    public void handleReplySuccess(Task task, HttpResponse2 response) {
        this.activity.trackComment();
        EventBus.getDefault().post(new AppEvent(EventType.COMMENT_SENT));
        this.activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        this.activity.showTip("发表评论失败");
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        handleReplySuccess(task, (HttpResponse2) result);
    }
}
