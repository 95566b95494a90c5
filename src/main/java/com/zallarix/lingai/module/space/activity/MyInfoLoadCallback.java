/*
 * Receives the user's full info for MyInfoActivity and fills the header, then the credentials
 * section, from the same UserAllInfoModel. Failures are left to ErrorToaster, since onTaskFailed
 * is not overridden.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

class MyInfoLoadCallback extends ErrorToaster {
    final MyInfoActivity activity;

    MyInfoLoadCallback(MyInfoActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    public void handleMyInfoResult(Task task, HttpResponse2 httpResponse) {
        final UserAllInfoModel allInfoModel = (UserAllInfoModel) httpResponse.getBody();
        activity.fillHeader(allInfoModel);
        activity.fillCredentials(allInfoModel);
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // A result that is not an HttpResponse2 throws ClassCastException here.
        handleMyInfoResult(task, (HttpResponse2) result);
    }
}
