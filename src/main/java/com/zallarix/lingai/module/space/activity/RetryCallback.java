/*
 * Handles a text reply on the recording screen. Any non-empty body other than "{}" is passed as-is
 * to activity.sendInBackground with action 1. Flag results and failures are ignored.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * Shows the tip text from the server unless the body is empty or the literal "{}".
 */
class RetryCallback extends ErrorToaster<String> {

	/**
	 * The recording screen that receives the tip text.
	 */
	final RecordVoiceActivity activity;

	RetryCallback(RecordVoiceActivity activity, Activity atyFrom) {
		super(atyFrom);
		this.activity = activity;
	}

	@Override
	public void onFlagResult(FlagTask task, String flag) {
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<String> response) {

		// A null body and an empty string both fail the isEmpty test below, so neither is sent.
		String body = response.getBody();
		// "{}" is an empty JSON object, so it carries no tip to show.
		if (!TextUtils.isEmpty(body) && !body.equals("{}")) {
			// getBody() is read a second time here; it returns the same body that was checked
			// above.
			activity.sendInBackground(1, response.getBody());
		}
	}

	/**
	 * Empty and does not call super, so a failed request shows nothing.
	 */
	@Override
	public void onTaskFailed(Task task, Exception exception) {
	}
}
