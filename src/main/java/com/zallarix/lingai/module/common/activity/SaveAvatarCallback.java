/*
 * After the server accepts a new avatar, posts an AVATAR_SAVED event carrying the preview screen's
 * portraitPath and closes that screen. Failures and flag acknowledgements do nothing, so the
 * screen stays open after a failed save.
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

class SaveAvatarCallback extends ErrorToaster
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onSaveAckPath(flagtask, (String)obj);
    }

    public void onSaveAckPath(FlagTask flagtask, String s)
    {
    }

    public void onSaveSuccess(Task task, HttpResponse2 httpresponse2)
    {
        Bundle bundle = new Bundle();
        // Receivers must read the path under this exact key spelling, protraitPath.
        bundle.putString("protraitPath", previewActivity.portraitPath);
        EventBus.getDefault().post(new AppEvent(EventType.AVATAR_SAVED, bundle));
        // finish comes after the post, so the event is already sent when the screen closes.
        previewActivity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onSaveSuccess(task, (HttpResponse2)obj);
    }

    SaveAvatarCallback(PreviewActivity previewactivity, Activity activity)
    {
        super(activity);
        previewActivity = previewactivity;
    }

    final PreviewActivity previewActivity;
}
