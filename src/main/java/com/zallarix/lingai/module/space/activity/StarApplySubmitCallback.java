/*
 * Finishes StarApplyActivity's submit flow. On success, it dismisses any open select dialog,
 * re-enables the submit button, posts a tick notification with a fixed message and finishes the
 * activity. On failure, it dismisses the dialog, re-enables the button and shows a tip. The
 * FlagTask overload goes to the empty handleSubmitVoid.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.app.Notification;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.notification.NotificationHelper2;

class StarApplySubmitCallback extends ErrorToaster {
	final StarApplyActivity activity;
	StarApplySubmitCallback(StarApplyActivity paramStarApplyActivity, Activity paramActivity){
		super(paramActivity);
		activity = paramStarApplyActivity;
	}
	@Override
	public void onTaskCompleted(FlagTask paramFlagTask, Object paramObject) { handleSubmitVoid(paramFlagTask, (Void) paramObject); }
	public void handleSubmitVoid(FlagTask paramFlagTask, Void paramVoid) {}
	public void onSubmitResult(Task paramTask, HttpResponse2 paramHttpResponse2)
	{
		// selectDialog may already be null, because the select listeners set it to null after
		// dismissing, hence the check.
		if (activity.selectDialog != null) activity.selectDialog.dismiss();
		// Re-enabling the button on both paths lets the user submit again after a failure.
		activity.titleBar.submitButton.setEnabled(true);
		Notification localNotification = NotificationHelper.createTickNotification(activity, "申请发送成功");
		NotificationHelper2.postNotification(activity, localNotification);
		activity.finish();
	}

	@Override
	public void onTaskFailed(Task paramTask, Exception paramException)
	{
		if (activity.selectDialog != null){ activity.selectDialog.dismiss(); }
		activity.titleBar.submitButton.setEnabled(true);
		// An ApiException's own message is shown; any other exception type gets the fixed fallback
		// text.
		if ((paramException instanceof ApiException)) activity.showTip(((ApiException)paramException).getMessage());
		else activity.showTip("申请失败");
	}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject)
	{
		onSubmitResult(paramTask, (HttpResponse2) paramObject);
	}
}
