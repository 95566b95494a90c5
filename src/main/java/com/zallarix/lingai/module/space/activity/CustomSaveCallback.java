/*
 * Completes a save from UserInfoCustomActivity. On success it posts CUSTOM_INFO_SAVED carrying the
 * activity's inputText, then closes the activity. It extends BaseHttpTask rather than ErrorToaster
 * and takes no host, and a failure has no visible effect.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;

import de.greenrobot.event.EventBus;

 class CustomSaveCallback extends BaseHttpTask {
    CustomSaveCallback(UserInfoCustomActivity activity) {
        this.activity = activity;
    }

    final UserInfoCustomActivity activity;

    @Override
    public void onFlagSuccess(FlagTask task, Object result) {
        // A non-String flag result throws ClassCastException.
        onStringSuccess(task, (String) result);
    }

    public void onStringSuccess(FlagTask task, String message) {
    }

    public void onResultSuccess(Task task, HttpResponse2 response) {
        // The text is read from the activity when the reply arrives, so it is whatever inputText
        // holds at that moment.
        EventBus.getDefault().post(new AppEvent(EventType.CUSTOM_INFO_SAVED, activity.inputText));
        activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
    }

    @Override
    public void onResultSuccess(Task task, Object result) {
        // The cast routes to the HttpResponse2 overload rather than back into this method.
        onResultSuccess(task, (HttpResponse2) result);
    }




}
