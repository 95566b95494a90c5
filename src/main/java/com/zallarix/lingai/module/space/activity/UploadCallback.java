/*
 * On a successful response, updates the record screen's message list and posts VOICE_INTRO_UPDATED
 * on the default EventBus for any subscriber; errors are left to the ErrorToaster base.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

/**
 * The voice introduction was cleared on the server: the deleted line is marked done and the
 * other screens hear of it.
 */
class UploadCallback extends ErrorToaster<String> {

	final RecordVoiceActivity activity;

	UploadCallback(RecordVoiceActivity activity, Activity atyFrom) {
		super(atyFrom);
		this.activity = activity;
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<String> response) {
		// The response body is never read; the arguments 5, null and 1012 are passed to
		// updateMessageList as they stand.
		activity.updateMessageList(5, null, 1012);
		EventBus.getDefault().post(new AppEvent(EventType.VOICE_INTRO_UPDATED));
	}
}
