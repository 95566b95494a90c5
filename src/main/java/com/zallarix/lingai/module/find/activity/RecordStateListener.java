/*
 * Reacts to VoiceRecorder events for WYRecordActivity. onCancel clears the recording flag and
 * re-enables the title bar action button that RecordProgressListener disables. Completion and
 * error both end by calling onCancel, and a delivered file goes to onRecordDone.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.audio.VoiceRecorder;

import java.io.File;

class RecordStateListener implements VoiceRecorder.RecordCallback {

	final WYRecordActivity activity;
	RecordStateListener(WYRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.recording = false;
		activity.titleBar.actionButton.setEnabled(true);
	}

	@Override
	public void onComplete(long duration, boolean tooShort, File file) {
		// A too-short recording is not handed to onRecordDone; the button is relabelled so the
		// user can record again.
		if (tooShort) {
			activity.showTip("录音太短");
			onCancel();
			activity.tapingButton.setText("重新录制");
		}else{
			activity.showTip("录音太长");
			activity.onRecordDone(file, duration);
		}
		onCancel();
	}

	@Override
	public void onFileReady(File file, long duration) {
		activity.onRecordDone(file, duration);
	}

	@Override
	public void onError(Exception e) {
		// Clears the flag, shows a tip and relabels the button, then re-enables the action button
		// through onCancel.
		activity.recording = false;
		activity.showTip("录音出现异常");
		activity.tapingButton.setText("重新录制");
		onCancel();
	}

}
