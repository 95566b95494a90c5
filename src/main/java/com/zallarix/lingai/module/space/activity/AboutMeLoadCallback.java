/*
 * Handles the reply to the about-me load for UserInfoActivity. A successful response body is cast
 * to AboutMeModel, kept on the activity and shown, while a failure shows a load-failure tip.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.AboutMeModel;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class AboutMeLoadCallback extends ErrorToaster
{
    final UserInfoActivity activity;

    AboutMeLoadCallback(UserInfoActivity userInfoActivity, Activity host)
    {
        super(host);
        activity = userInfoActivity;
    }

    public void onModelSuccess(FlagTask task, AboutMeModel model)
    {
    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result)
    {
        // Throws ClassCastException if the flag result is not an AboutMeModel.
        onModelSuccess(task, (AboutMeModel) result);
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        // The model is stored on the activity before it is shown, so showAboutMe and later code
        // read the same object.
        activity.aboutMe = ((AboutMeModel)response.getBody());
        activity.showAboutMe(activity.aboutMe);
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        activity.showTip("加载失败");
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // The cast makes Java choose the HttpResponse2 overload; without it this call would
        // recurse into itself.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
