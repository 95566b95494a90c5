/*
 * Refreshes UserSpaceActivity's present list after a request succeeds. The response body is
 * ignored; presentAdapter is only told that its data changed.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;

class AdapterRefreshCallback extends ErrorToaster
{
    AdapterRefreshCallback(UserSpaceActivity userSpaceActivity, Activity host)
    {
        super(host);
        activity = userSpaceActivity;
    }

    final UserSpaceActivity activity;

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        activity.presentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // Casting selects the typed overload rather than calling this method again.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
