/*
 * After a successful request, broadcasts the activity's receiveMode on the default EventBus as a
 * NOTICE_MODE_CHANGED AppEvent for other subscribers; failures post nothing.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

class NoticeTimeEventCallback extends ErrorToaster<Void> {


    SetNoticeTimeActivity activity;
    NoticeTimeEventCallback(SetNoticeTimeActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // receiveMode is read when the reply arrives, not when the request was sent, so the event
        // carries whatever value the field holds at that moment.
        EventBus.getDefault().post(new AppEvent(EventType.NOTICE_MODE_CHANGED, Integer.valueOf(activity.receiveMode)));
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }
}
