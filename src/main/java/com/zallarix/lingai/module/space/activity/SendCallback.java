/*
 * Handles the reply to publishing the voice intro on RecordVoiceActivity. On success it posts an
 * event, starts a timeline fetch for the account, and calls both report methods in order.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * Callback for publishing the voice intro. On success it broadcasts VOICE_INTRO_UPDATED, refetches
 * the timeline and reports both uploads. A failure is left to ErrorToaster, since onTaskFailed
 * here defers to it.
 */
class SendCallback extends ErrorToaster<String> {

	final RecordVoiceActivity activity;

	SendCallback(RecordVoiceActivity activity, Activity atyFrom) {
		super(atyFrom);
		this.activity = activity;
	}

	@Override
	public void onFlagResult(FlagTask task, String flag) {
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<String> response) {
		// The event is posted before the timeline fetch, so subscribers hear of the new voice
		// intro even if the fetch later fails.
		de.greenrobot.event.EventBus.getDefault().post(new AppEvent(EventType.VOICE_INTRO_UPDATED));
		// Fetches with the current account's id and 4; the result goes to activity.replyListener.
		SpaceRequests.startFetchTimeline(activity, Account.getAccount().id, 4, activity.replyListener);
		// Both reports run right after the fetch is started, without waiting for its result.
		activity.reportVoiceUpload();
		activity.reportVoiceIntroduceUpload();
	}

	@Override
	public void onTaskFailed(Task task, Exception exception) {
		super.onTaskFailed(task, exception);
	}
}
