/*
 * Loads the full user data for UserInfoActivity and passes it to showCredit without storing it on
 * the activity. Failures are ignored.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class UserAllInfoLoadCallback extends ErrorToaster
{
    UserAllInfoLoadCallback(UserInfoActivity userInfoActivity, Activity host)
    {
        super(host);
        activity = userInfoActivity;
    }

    final UserInfoActivity activity;

    public void onModelSuccess(FlagTask task, UserAllInfoModel model)
    {

    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result)
    {
        // Throws ClassCastException if the flag result is not a UserAllInfoModel.
        onModelSuccess(task, (UserAllInfoModel) result);
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        UserAllInfoModel allInfo = (UserAllInfoModel)response.getBody();
        // The model is only handed to showCredit; no field keeps it, so other code cannot read it
        // back from here.
        activity.showCredit(allInfo);
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {

    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // The cast picks the HttpResponse2 overload rather than recursing.
        onResultSuccess(task, (HttpResponse2) result);
    }



}
