/*
 * Handler for the recording screen's message list, run on the thread of the looper it was created
 * on. Worker threads post messages to it, so all list and playback changes happen on that one
 * thread.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Handler;
import android.os.Message;

import com.zallarix.lingai.module.space.model.RecordVoiceModel;

/**
 * The record screen's handler: what 100 brings a scripted or posted line (RecordVoiceThread,
 * ShowCaseRequestCallback) to the list, what 200 a tapped voice bubble (VoiceClickListener) to
 * play.
 */
class SelectLabelClickListener extends Handler {

	final RecordVoiceActivity activity;

	SelectLabelClickListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case RecordVoiceModel.MESSAGE:
				activity.recordAdapter.addModel((RecordVoiceModel) msg.obj);
				// After each added line, the list jumps to the last row so that the newest line is
				// visible.
				activity.recordList.setSelection(activity.recordAdapter.getCount() - 1);
				break;
			// For what 200, msg.obj must be a RecordVoiceModel, or the cast throws.
			case 200:
				activity.playVoice((RecordVoiceModel) msg.obj);
				break;
			// Other what values are ignored.
			default:
				break;
		}
	}
}
