/*
 * Reports the outcome of submitting an answer from SchoolActivity. Success through the Task
 * overload is only logged under the "dev" tag, and the FlagTask overload forwards to an empty
 * hook. A failure replaces ErrorToaster's handling with a tip chosen by error type.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;

class SchoolAnswerCallback extends ErrorToaster {
    final SchoolActivity schoolActivity;

    SchoolAnswerCallback(SchoolActivity schoolActivity, Activity activity) {
        super(activity);
        this.schoolActivity = schoolActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onAnswerCompleted(task, (Void) data);


    }

    public void onAnswerCompleted(FlagTask task, Void input) {

    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        // An ApiException with code -600 gets the "already answered" tip. Every other exception,
        // including ones that are not ApiException, gets the generic "answer failed" tip.
        if (ex instanceof ApiException && ((ApiException) ex).getCode() == -600) {
            schoolActivity.showTip("此题已经回答过了");
        } else {
            schoolActivity.showTip("回答失败");
        }

    }

    public void onAnswerResult(Task task, HttpResponse2 result) {
        LogHelper.info("dev", "回答成功");
    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onAnswerResult(task, (HttpResponse2) data);
    }
}
