/*
 * Cancels the current recording through the shared VoiceRecorder instance when run; the listener
 * it holds is not touched.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lib.audio.VoiceRecorder;

class CancelRecordRunnable implements Runnable {

	final RecordTouchListener listener;

	CancelRecordRunnable(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		//发送取消录音命令
		VoiceRecorder.getInstance().cancelRecord();
	}
}
