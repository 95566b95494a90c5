/*
 * Stops the current recording through the shared VoiceRecorder instance when run, finishing it
 * rather than cancelling it.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lib.audio.VoiceRecorder;

class StartRecordRunnable implements Runnable {

	final RecordTouchListener listener;

	StartRecordRunnable(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		VoiceRecorder.getInstance().stopRecord();
	}
}
