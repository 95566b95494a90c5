/*
 * Handles the reply to an add-to-circle request sent from a MeetAdapter row. On success it redraws
 * the list, replaces the adapter's shared dialog with a circle dialog built from the returned
 * state, and posts DismissDialogRunnable to close it after 1.5 seconds. On failure it closes the
 * current dialog first. API code -44 opens a tips dialog whose button leads to the member service
 * screen, other API errors go to ErrorToaster, and any other exception shows a toast.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.space.model.CircleState;

class JoinCircleCallback extends ErrorToaster {
	final MeetAdapter.MeetHolder holder;

	JoinCircleCallback(MeetAdapter.MeetHolder holder,
			Activity activity) {
		super(activity);
		this.holder = holder;
	}

	@Override
	public void onFlagTaskCompleted(FlagTask flagTask, Object result) {
		handleVoidResult(flagTask, (Void) result);
	}

	public void handleVoidResult(FlagTask flagTask, Void result) {
	}

	public void handleCircleState(Task task,
			HttpResponse2 response) {
		holder.adapter.notifyDataSetChanged();
		CircleState circleState = (CircleState) response
				.getBody();
		if (circleState != null) {
			boolean mutual = true;
			LingAiApplication.getInstance2();
			User account = LingAiApplication.getAccount();
			// True only for an account of level 14 or above when num equals 145; for example level
			// 14 with num 145 gives true, while level 13 gives false whatever num is.
			boolean full = account.level >= 14 && circleState.num == 145;
			if (holder.adapter.dialog != null) {
				Dialog oldDialog = holder.adapter.dialog;
				oldDialog.dismiss();
			}
			// Nothing is shown on a finishing activity; the context is cast to Activity, so the
			// adapter must be built with one.
			boolean finishing = ((Activity) holder.adapter.context)
					.isFinishing();
			if (!finishing) {
				Context context = holder.adapter.context;
				User user = holder.user;
				// Any mutual value other than 1 counts as not mutual.
				if (circleState.mutual != 1) {
					mutual = false;
				}
				Dialog circleDialog = DialogUtils
						.showCircleDialog(context, full,
								user, mutual);
				holder.adapter.dialog = circleDialog;
				holder.adapter.dialog.show();
			}
			// Posted whether or not a dialog was shown; the Handler uses the looper of the thread
			// this callback runs on.
			Handler handler = new Handler();
			DismissDialogRunnable dismissRunnable = new DismissDialogRunnable(
					this);
			handler
					.postDelayed(
							dismissRunnable,
							1500L);
		}
	}

	@Override
	public void onTaskCompleted(Task task, Object result) {
		handleCircleState(task, (HttpResponse2) result);
	}

	@Override
	public void onTaskFailed(Task task, Exception exception) {
		if (holder.adapter.dialog != null) {
			Dialog dialog = holder.adapter.dialog;
			dialog.dismiss();
		}
		if ((exception instanceof ApiException)) {
			ApiException apiException = (ApiException) exception;
			int code2 = apiException.getCode();
			// Only code -44 gets its own dialog, which shows the server's message; other
			// ApiException codes fall through to the parent's handling.
			if (code2 == -44) {
				boolean flag = ((Activity) holder.adapter.context)
						.isFinishing();
				if (!flag) {
					Context context = holder.adapter.context;
					String message = apiException.getMessage();

					View.OnClickListener openMemberServeListener = new OpenMemberServeListener(
							this);
					Dialog tipsDialog = com.zallarix.lingai.birthday.DialogUtils
							.showTipsDialog(context, null, message,
									null, null, "",
									openMemberServeListener);
					holder.adapter.dialog = tipsDialog;
					holder.adapter.dialog.show();
				}
			} else {
				super.onTaskFailed(task, exception);
			}
		} else {
			Toast.makeText(holder.adapter.context, "", 0).show();
		}
	}
}
