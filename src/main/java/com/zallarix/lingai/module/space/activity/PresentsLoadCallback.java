/*
 * Reloads presents for UserSpaceActivity. On success it replaces userAllInfo.presents with the
 * list from the response body and binds it. On failure it closes any dialog and shows a
 * present-load-failure toast.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;

class PresentsLoadCallback extends ErrorToaster {
    PresentsLoadCallback(UserSpaceActivity userSpaceActivity, Activity host) {
        super(host);
        activity = userSpaceActivity;

    }

    final UserSpaceActivity activity;

    public void onResultSuccess(Task task, HttpResponse2 response) {
        // userAllInfo must already be set, for example by UserSpaceLoadCallback, or this throws
        // NullPointerException.
        activity.userAllInfo.presents = ((UserAllInfoModel) response.getBody()).presents;
        activity.bindPresents(activity.userAllInfo.presents);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        if (activity.dialog != null)
            activity.dialog.dismiss();
        Toast.makeText(activity, "获取礼物信息失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultSuccess(Task task, Object result) {
        // The cast routes to the HttpResponse2 overload rather than back into this method.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
