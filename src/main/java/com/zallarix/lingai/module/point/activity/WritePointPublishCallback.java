/*
 * Handles the result of publishing a point. On success it reports the event, deletes the local
 * draft when the activity has a guid, posts POINT_PUBLISHED with true on the default EventBus,
 * shows a toast and closes the screen. On failure it shows a tip and makes the title bar's right
 * button clickable again so publishing can be retried. A completed flag-task result goes to
 * onStringResult, which is empty here.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

class WritePointPublishCallback extends ErrorToaster {

    final WritePointActivity activity;

    WritePointPublishCallback(WritePointActivity activity, Activity instance) {
        super(instance);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onStringResult(task, (String) result);
    }

    public void onStringResult(FlagTask task, String result) {

    }

    public void handlePublishSuccess(Task task, HttpResponse2 response) {
        this.activity.reportPublishEvent();
        // An empty or null guid means there is no saved draft to remove, so the DAO delete is
        // skipped.
        if (!TextUtils.isEmpty(this.activity.guid)) {
            LingAiApplication.getInstance2().getDao().getPointDao().deleteByKey(this.activity.guid);
        }
        EventBus.getDefault().post(new AppEvent(EventType.POINT_PUBLISHED, Boolean.valueOf(true)));
        this.activity.showToast("发布成功");
        this.activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        this.activity.showTip("操作失败");
        this.activity.titleBar.rightButton.setClickable(true);
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        handlePublishSuccess(task, (HttpResponse2) result);
    }
}
