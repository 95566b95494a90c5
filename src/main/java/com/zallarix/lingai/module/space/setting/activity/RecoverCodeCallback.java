/*
 * Fetches a recovery code for RecoverShowActivity: the String response body goes to
 * fillRecoverInfo, and a failure shows a tip that getting the code failed.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class RecoverCodeCallback extends ErrorToaster<String> {

    RecoverShowActivity activity;
    RecoverCodeCallback(RecoverShowActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, String s) {
    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // A null body is passed on as null; a body that is not a String throws ClassCastException
        // here.
        activity.fillRecoverInfo((String) response.getBody());
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.showTip("获取恢复码失败");
    }
}
