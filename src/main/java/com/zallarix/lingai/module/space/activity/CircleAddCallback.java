/*
 * Handles the reply to a circle/relation change on UserSpaceActivity. On success it closes any
 * open dialog, redraws the attention state from user.relation and posts a CONTACT_CHANGED event
 * with the user id and relation. On failure it closes the dialog and shows a short toast.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;

import de.greenrobot.event.EventBus;

class CircleAddCallback extends ErrorToaster
{
    CircleAddCallback(UserSpaceActivity userSpaceActivity, Activity host)
    {
        super(host);
        activity = userSpaceActivity;
    }

    final UserSpaceActivity activity;

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        if (activity.dialog != null)
            activity.dialog.dismiss();
        // Reads the relation already held on activity.user; this callback does not change it.
        activity.bindAttentionState(activity.user.relation);

        Bundle bundle = new Bundle();
        bundle.putInt("userId", activity.user.id);
        bundle.putInt("contact", activity.user.relation);
        // The event goes to the default EventBus, so any subscriber to AppEvent gets the id under
        // "userId" and the relation under "contact".
        EventBus.getDefault().post(new AppEvent(EventType.CONTACT_CHANGED, bundle));
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        if (activity.dialog != null)
            activity.dialog.dismiss();
        Toast.makeText(activity, "取消圈人失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // The cast routes to the HttpResponse2 overload instead of back into this method.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
