/*
 * Handles the reply that carries the user's current voice intro on the recording screen. Each
 * success raises activity.uploadFlag and adds one type-6 line through updateMessageList. When a
 * voice exists, its length is stored in voiceLength before the line is posted. FlagTask results
 * and failures are ignored.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

/**
 * Loads the current voice intro and posts it to the message list as type 6, with state 1011 when
 * there is none and 1012 when there is.
 */
class ReplyCallback extends ErrorToaster<UserAllInfoModel> {

	/**
	 * The recording screen that receives the counter change, the voice length and the new list
	 * line.
	 */
	final RecordVoiceActivity activity;

	ReplyCallback(RecordVoiceActivity activity, Activity atyFrom) {
		super(atyFrom);
		this.activity = activity;
	}

	/**
	 * Empty: a flag-task result changes nothing on the screen.
	 */
	@Override
	public void onFlagResult(FlagTask task, UserAllInfoModel info) {
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<UserAllInfoModel> response) {
		// Counted on every success, whether or not a voice exists.
		activity.uploadFlag++;

		// 从接口中返回VoiceInfo 一个URL SRC
		UserAllInfoModel body = response.getBody();

		// A null body and an empty audioSrc are treated alike, as no recorded voice.
		if (body == null || TextUtils.isEmpty(body.audioSrc)) {
			activity.updateMessageList(6, null, 1011);
		} else {
			// Integer.valueOf throws NumberFormatException if audioVl is not numeric.
			activity.voiceLength = Integer.valueOf(body.audioVl);
			// voiceLength is set just before this line, so anything this call triggers already
			// sees the new length.
			activity.updateMessageList(6, body.audioSrc, 1012);
		}
	}

	/**
	 * Empty and does not call super, so a failed load adds no line and leaves uploadFlag
	 * unchanged.
	 */
	@Override
	public void onTaskFailed(Task task, Exception exception) {
	}
}
