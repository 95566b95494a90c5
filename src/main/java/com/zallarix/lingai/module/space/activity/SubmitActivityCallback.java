/*
 * Handles the result of SubmitActivity's submit task. On success in mode 2, it posts a SELF_DESC
 * event on the default EventBus with the edited text under the key self_desc and shows a toast. In
 * every mode it re-enables the submit button and finishes. On failure, the button is re-enabled
 * and buildErrorMessage's text is toasted.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

class SubmitActivityCallback extends ErrorToaster {
	final SubmitActivity activity;
	SubmitActivityCallback(SubmitActivity paramSubmitActivity, Activity paramActivity){
		super(paramActivity);
		activity = paramSubmitActivity;
	}
	@Override
	public void onTaskCompleted(FlagTask paramFlagTask, Object paramObject) { handleSubmitText(paramFlagTask, (String) paramObject); }
	public void handleSubmitText(FlagTask paramFlagTask, String paramString) {}
	public void onSelfDescResult(Task paramTask, HttpResponse2 paramHttpResponse2)
	{
		// Only mode 2 broadcasts the new text; every other mode finishes without posting an event
		// or a toast.
		if (activity.mode == 2){
			Bundle localBundle = new Bundle();
			// The text is read from editText when the response arrives, not from the data that was
			// sent.
			localBundle.putString("self_desc", activity.editText.getText().toString());
			EventBus.getDefault().post(new AppEvent(EventType.SELF_DESC, localBundle));
			Toast.makeText(activity, "自我介绍更新成功", Toast.LENGTH_SHORT).show();
		}
		activity.titleBar.submitButton.setEnabled(true);
		activity.finish();
	}

	@Override
	public void onTaskFailed(Task paramTask, Exception paramException) {
		activity.titleBar.submitButton.setEnabled(true);
		Toast.makeText(activity, buildErrorMessage(paramException), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) {
		onSelfDescResult(paramTask, (HttpResponse2) paramObject);
	}
}
