/*
 * Loads the profile completeness state for UserInfoActivity. The body is kept as infoState, which
 * ExitGuardClickListener later reads for its 60 percent check. percentView then animates from the
 * percent it shows now to the new one, and failures are ignored.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.InfoStateModel;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

/**
 * 显示信息完整度的回调
 */
 class InfoStateLoadCallback extends ErrorToaster
{
    final UserInfoActivity activity;

    InfoStateLoadCallback(UserInfoActivity userInfoActivity, Activity host)
    {
        super(host);
        activity = userInfoActivity;
    }

    public void onModelSuccess(FlagTask task, InfoStateModel model)
    {

    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result)
    {
        // Throws ClassCastException if the flag result is not an InfoStateModel.
        onModelSuccess(task, (InfoStateModel) result);
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        activity.infoState = ((InfoStateModel)response.getBody());
        // Starting from the view's current percent means a reload animates from the old value, for
        // example 40 to 75, not from zero.
        activity.percentView.animatePercent(this.activity.percentView.getPercent(),
                activity.infoState.getPercent());
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {

    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // The cast makes Java use the HttpResponse2 overload instead of calling itself.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
