/*
 * Chains album requests for UserAlbumActivity_New. When this request succeeds it starts a status
 * fetch, handled by the activity's albumCallback; a failure goes straight to the base class's
 * handling.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class UserAlbumLoadCallback extends ErrorToaster {
    final UserAlbumActivity_New activity;

    UserAlbumLoadCallback(UserAlbumActivity_New albumActivity, Activity host)
    {
        super(host);
        activity = albumActivity;

    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result)
    {
        // A non-String flag result throws ClassCastException.
        onStringSuccess(task, (String) result);
    }

    public void onStringSuccess(FlagTask task, String result)
    {
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        // The status fetch starts only after this request succeeds, so the two never run in the
        // opposite order.
        SpaceRequests.startFetchStatus(activity.albumCallback);
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        // Delegates unchanged to ErrorToaster's failure handling.
        super.onTaskFailed(task, e);
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        onResultSuccess(task, (HttpResponse2) result);
    }

}
