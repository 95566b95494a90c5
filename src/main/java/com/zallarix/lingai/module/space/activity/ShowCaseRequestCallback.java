/*
 * A worker thread that builds one incoming text line and sends it to the screen's handler, which
 * adds the line to the list on its own thread.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Message;

import com.zallarix.lingai.module.space.model.RecordVoiceModel;

/**
 * Posts one incoming line to the record screen off the main thread: the given text (a tip from
 * the server), or without one the line that closes a re-recording.
 */
class ShowCaseRequestCallback extends Thread {

	final RecordVoiceActivity activity;
	/**
	 * Stored but not read in run().
	 */
	final int action;
	final String text;

	ShowCaseRequestCallback(RecordVoiceActivity activity, int action, String text) {
		this.activity = activity;
		this.action = action;
		this.text = text;
	}

	@Override
	public void run() {
		RecordVoiceModel model = new RecordVoiceModel();
		model.direction = RecordVoiceModel.MESSAGE_IN;
		model.type = RecordVoiceModel.TYPE_TEXT;
		model.animationstate = true;
		// A null text falls back to the fixed submission message.
		model.body = text != null ? text : "语音介绍已提交，审核通过后会显示在你的空间";
		// obtainMessage attaches the model as obj under the handler's MESSAGE code.
		Message message = activity.handler.obtainMessage(RecordVoiceModel.MESSAGE, model);
		message.arg1 = 1;
		// Sent from this worker thread; the handler adds the line on its own thread.
		activity.handler.sendMessage(message);
	}
}
