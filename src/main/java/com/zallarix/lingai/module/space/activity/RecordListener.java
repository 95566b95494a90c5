/*
 * Receives VoiceRecorder callbacks and updates the activity. On cancel it hides the microphone
 * view, resets the remaining-time label and releases the recorder. Finished or ready files go to
 * the activity's upload method, and errors show a tip or dialog chosen by error code. Completion
 * and error paths end by calling onCancel.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lingai.birthday.DialogUtils;

import java.io.File;

/**
 * 录音完成的监听器
 */
class RecordListener implements VoiceRecorder.RecordCallback {

	final RecordVoiceActivity activity;

	RecordListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

		activity.microphoneView.setVisibility(View.GONE);
		activity.timeText.setText("剩余时间：60s");
		VoiceRecorder.getInstance().release();

	}

	@Override
	public void onComplete(long time, boolean tooShort, File voiceFile) {
		if (tooShort) {
			activity.showTip("录音太短");
			onCancel();
		} else {
			// Only recordings not flagged too short are uploaded.
			activity.uploadVoiceFile(voiceFile);
		}
		onCancel();

	}

	@Override
	public void onFileReady(File voiceFile, long voiceLength) {
		// The cast applies before the division, so lengths in milliseconds become whole seconds,
		// e.g. 4500 gives 4.
		activity.voiceLength = (int) voiceLength / 1000;
		activity.uploadVoiceFile(voiceFile);
	}

	@Override
	public void onError(Exception e) {
		// Any exception that is not a RecordException gets the generic tip.
		if (e instanceof VoiceRecorder.RecordException) {
			// Codes other than 288, 289 and 290 show nothing but still reach the reset below.
			if (((VoiceRecorder.RecordException) e).errorCode == 288) {

				// The old dialog is dismissed first, so activity.dialog holds only the newly shown
				// one.
				DialogUtils.dismissDialog(activity.dialog);

				activity.dialog = DialogUtils.showTipsDialog(activity,
						"\u63d0\u793a",
						"\u68c0\u6d4b\u4e0d\u5230\u9ea6\u514b\u98ce\u58f0\u97f3\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u5f55\u97f3\u6743\u9650\u3002",
						"\u786e\u5b9a", null, null, null);

			} else if (((VoiceRecorder.RecordException) e).errorCode == 289) {

				activity.showTip("录音出现异常");

			} else if (((VoiceRecorder.RecordException) e).errorCode == 290) {

				activity.showTip("录音设备正忙");

			}
		} else {
			activity.showTip("录音出现异常");
		}
		onCancel();
	}
}
