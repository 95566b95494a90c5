/*
 * Handles a profile-field submit reply for UserInfoActivity. On success it shows a toast and posts
 * an INFO_SUBMITTED event with no payload; on failure it shows a load-failure tip. The activity
 * stays open either way.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import de.greenrobot.event.EventBus;

class SubmitSuccessCallback extends ErrorToaster
{
    SubmitSuccessCallback(UserInfoActivity userInfoActivity, Activity host)
    {
        super(host);
        activity = userInfoActivity;

    }

    final UserInfoActivity activity;

    @Override
    public void onFlagSuccess(FlagTask task, Object result)
    {
        // Only null can be cast to Void, so any non-null flag result throws ClassCastException.
        onVoidSuccess(task, (Void) result);
    }

    public void onVoidSuccess(FlagTask task, Void result)
    {
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        // The event carries only its type, so subscribers learn that a submit happened but not
        // what was sent.
        EventBus.getDefault().post(new AppEvent(EventType.INFO_SUBMITTED));
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        activity.showTip("加载失败");
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // The cast makes the typed overload run instead of this method again.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
