/*
 * Handles the submit reply for UserInfoHalfCustomActivity. On success it returns selectedValue as
 * the "result" extra with code 2, then finishes and shows a toast. On failure it shows a
 * load-failure tip and re-enables the title bar's right button.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class HalfCustomSubmitCallback extends ErrorToaster {
    final UserInfoHalfCustomActivity activity;

    HalfCustomSubmitCallback(UserInfoHalfCustomActivity halfCustomActivity, Activity host) {
        super(host);
        activity = halfCustomActivity;
    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result) {
        // Only null can be cast to Void, so any non-null result throws ClassCastException.
        onVoidSuccess(task, (Void) result);
    }

    public void onVoidSuccess(FlagTask task, Void result) {
    }

    public void onResultSuccess(Task task, HttpResponse2 response) {
        Intent intent = new Intent();
        intent.putExtra("result", activity.selectedValue);
        // The launching screen receives code 2 here, not RESULT_OK (-1).
        activity.setResult(2, intent);
        activity.finish();
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.showTip("加载失败");
        // Lets the user submit again after a failure.
        activity.titleBar.rightButton.setEnabled(true);
    }

    @Override
    public void onResultSuccess(Task task, Object result) {
        onResultSuccess(task, (HttpResponse2) result);
    }


}
