/*
 * Stores the fetched UserInfoModel on MyInfoActivity and fills the screen's rows from it; errors
 * are toasted by the ErrorToaster base.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserInfoModel;

/**
 * The basic profile of the info screen: kept as the screen's model and shown in its rows.
 */
class UserAllInfoCallback extends ErrorToaster<UserInfoModel> {
    final MyInfoActivity activity;

    UserAllInfoCallback(MyInfoActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<UserInfoModel> response) {
        // On a null body the previous userInfo is kept and fillUserInfo is not called, so the rows
        // keep what they already show.
        if (response.getBody() != null) {
            activity.userInfo = response.getBody();
            activity.fillUserInfo(activity.userInfo);
        }
    }
}
