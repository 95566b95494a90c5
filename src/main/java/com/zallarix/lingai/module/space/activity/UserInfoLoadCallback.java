/*
 * Loads the UserInfoModel for UserInfoActivity, keeps it as activity.userInfo and displays it. A
 * failure shows a load-failure tip.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserInfoModel;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

/**
 * 用户当前的userInfo对象的回调。
 */
class UserInfoLoadCallback extends ErrorToaster {
    final UserInfoActivity activity;

    UserInfoLoadCallback(UserInfoActivity userInfoActivity, Activity host) {
        super(host);
        activity = userInfoActivity;

    }

    public void onModelSuccess(FlagTask task, UserInfoModel model) {
    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result) {
        // Throws ClassCastException if the flag result is not a UserInfoModel.
        onModelSuccess(task, (UserInfoModel) result);
    }

    public void onResultSuccess(Task task, HttpResponse2 response) {
        // The region pick listeners write into this object, so it must be loaded before a region
        // is picked, or they throw NullPointerException.
        activity.userInfo = (UserInfoModel) response.getBody();
        activity.showUserInfo(activity.userInfo);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.showTip("加载失败");
    }

    @Override
    public void onResultSuccess(Task task, Object result) {
        // The cast routes to the HttpResponse2 overload instead of back into this method.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
