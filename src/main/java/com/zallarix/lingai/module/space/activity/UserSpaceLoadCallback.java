/*
 * Loads a user's full space data for UserSpaceActivity. The HTTP path stores userAllInfo and user,
 * binds them, sets isSelf, then wires the click listeners and closes any loading dialog. The flag
 * path only stores and binds user from a model that may be null. On failure it closes the dialog
 * and shows a load-failure toast. PresentsLoadCallback and CircleAddCallback later read the
 * userAllInfo and user set here.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class UserSpaceLoadCallback extends ErrorToaster
{


    UserSpaceLoadCallback(UserSpaceActivity userSpaceActivity, Activity host)
    {
        super(host);
        activity = userSpaceActivity;
    }

    final UserSpaceActivity activity;

    public void onModelSuccess(FlagTask task, UserAllInfoModel model)
    {
        // A null model leaves everything untouched; a null user is still stored but not bound.
        if (model != null)
        {
            activity.user = model.user;
            if (activity.user != null)
                activity.bindUser(activity.user);

        }
    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result)
    {
        // Throws ClassCastException if the flag result is not a UserAllInfoModel.
        onModelSuccess(task, (UserAllInfoModel) result);
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        activity.userAllInfo = ((UserAllInfoModel)response.getBody());
        // NOTE 这位用户的数据
        activity.user = activity.userAllInfo.user;
        activity.bindUser(activity.user);
        // bindUser runs before bindAllInfo, so the user is on screen before the rest of the data
        // is bound.
        activity.bindAllInfo(activity.userAllInfo);
        if (activity.userAllInfo.user.getGender() == Account.getAccount().getGender()){
            activity.isSelf = true;
        }else{
            activity.isSelf = false;
        }
        // Listeners are bound only after the data and isSelf are set, so the handlers wired here
        // do not exist before a successful load.
        activity.bindClickListeners();
        if (activity.dialog != null)
            activity.dialog.dismiss();
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        if (activity.dialog != null)
            activity.dialog.dismiss();
        // The dialog is closed first, so the failure toast is not left behind a loading dialog.
        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // The cast makes Java pick the HttpResponse2 overload and avoids recursion.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
