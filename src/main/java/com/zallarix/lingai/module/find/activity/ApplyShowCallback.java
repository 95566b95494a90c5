/*
 * Handles the outcome of an apply request from ApplyShowActivity. A result that arrives through
 * the Task overload closes the activity. A failure shows an "apply failed" tip instead of the
 * inherited ErrorToaster handling, and the FlagTask overload forwards to an empty hook.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class ApplyShowCallback extends ErrorToaster {
    final ApplyShowActivity applyShowActivity;

    ApplyShowCallback(ApplyShowActivity applyShowActivity, Activity activity) {
        super(activity);
        this.applyShowActivity = applyShowActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onApplyCompleted(task, (Void) data);


    }

    public void onApplyCompleted(FlagTask task, Void input) {

    }

    /**
     * No super call, so ErrorToaster's own failure handling is skipped; onApplyResult is the one
     * method here that finishes the activity.
     */
    @Override
    public void onTaskFailed(Task task, Exception ex) {
        applyShowActivity.showTip("申请失败");

    }

    public void onApplyResult(Task task, HttpResponse2 result) {
        applyShowActivity.finish();

    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onApplyResult(task, (HttpResponse2) data);
    }
}
