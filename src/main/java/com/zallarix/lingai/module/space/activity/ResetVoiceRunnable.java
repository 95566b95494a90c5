/*
 * Stops any current playback through PlayerManager, then has the listener's activity start
 * recording, so playback always ends first.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lingai.player.PlayerManager;

class ResetVoiceRunnable implements Runnable {

	final RecordTouchListener listener;

	ResetVoiceRunnable(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		PlayerManager.requestFocus().cancelPlayback();
		listener.activity.startRecording();
	}
}
