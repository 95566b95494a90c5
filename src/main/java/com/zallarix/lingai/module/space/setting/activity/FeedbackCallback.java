/*
 * Completes a feedback submission for FeedbackActivity: success thanks the user and closes the
 * screen, and failure shows an "operation failed" toast while the screen stays open.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

/**
 * Unlike the ErrorToaster callbacks in this package, it extends BaseHttpTask directly and takes no
 * second Activity.
 */
class FeedbackCallback extends BaseHttpTask<Object, Void> {


    FeedbackActivity activity;
    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // The toast is shown before finish(); a toast is not tied to the screen staying open.
        Toast.makeText(activity, "感谢您的反馈，我们会及时处理", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
