/*
 * Task callback for the show case application request. Failure shows its own tip instead of
 * running ErrorToaster's failure handling.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * A sent show case application closes the screen.
 */
class CreateCallback extends ErrorToaster {
    final ApplyShowActivity activity;

    CreateCallback(ApplyShowActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        activity.showTip("申请已提交");
        // Only success closes ApplyShowActivity; after a failure the screen stays open with its
        // input.
        activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.showTip("申请失败");
    }
}
