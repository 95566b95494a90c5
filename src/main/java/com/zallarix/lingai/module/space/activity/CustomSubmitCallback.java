/*
 * Handles the submit reply for UserInfoCustomActivity. On success it returns inputText to the
 * launching screen as the "result" extra with code -1, then finishes and shows a toast. On failure
 * it runs the base error handling and re-enables the title bar's right button so the user can
 * submit again.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class CustomSubmitCallback extends ErrorToaster
{
    final UserInfoCustomActivity activity;

    CustomSubmitCallback(UserInfoCustomActivity customActivity, Activity host)
    {
        super(host);
        activity = customActivity;
    }

    @Override
    protected String defaultErrorMessage()
    {
        // Replaces the base class's default error text with a submit-failed message.
        return "提交失败";
    }

    @Override
    public void onFlagSuccess(FlagTask task, Object result)
    {
        // Only null can be cast to Void, so any non-null flag result throws ClassCastException.
        onVoidSuccess(task, (Void) result);
    }

    public void onVoidSuccess(FlagTask task, Void result)
    {
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        Intent intent = new Intent();
        intent.putExtra("result", activity.inputText);
        // -1 equals Activity.RESULT_OK.
        activity.setResult(-1, intent);
        activity.finish();
        // finish only asks for the screen to close, so the activity is still a usable context for
        // this toast.
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        super.onTaskFailed(task, e);
        // Runs after the base handler, so the button becomes usable again once the error has been
        // reported.
        activity.titleBar.rightButton.setEnabled(true);
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        onResultSuccess(task, (HttpResponse2) result);
    }


}
