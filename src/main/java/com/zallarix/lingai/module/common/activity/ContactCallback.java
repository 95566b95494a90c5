/*
 * Handles the result of a contact request started from the report screen. On success it posts a
 * CONTACT_CHANGED event whose bundle carries the screen user's id and relation value. Request
 * failures and flag-task acknowledgements do nothing in these overrides.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import de.greenrobot.event.EventBus;

class ContactCallback extends ErrorToaster
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onContactAck(flagtask, (Void)obj);
    }

    public void onContactAck(FlagTask flagtask, Void void1)
    {
    }

    public void onContactSuccess(Task task, HttpResponse2 httpresponse2)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", reportActivity.user.id);
        // The relation is read from the user object as it stands when the response arrives, not as
        // it was when the request was sent.
        bundle.putInt("contact", reportActivity.user.relation);
        EventBus.getDefault().post(new AppEvent(EventType.CONTACT_CHANGED, bundle));
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        // The task result is cast to HttpResponse2, so any other result type throws
        // ClassCastException.
        onContactSuccess(task, (HttpResponse2)obj);
    }

    ContactCallback(ReportActivity reportactivity, Activity activity)
    {
        super(activity);
        reportActivity = reportactivity;
    }

    final ReportActivity reportActivity;
}
