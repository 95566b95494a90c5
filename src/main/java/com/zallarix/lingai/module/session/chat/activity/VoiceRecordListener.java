/*
 * Receives the voice recorder's outcomes on the whisper screen. A usable recording goes to
 * onVoiceRecorded, and errors become a tip or a dialog. Every callback ends in onCancel, which
 * resets the record button, the microphone layout and the countdown label, and releases the shared
 * recorder.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.birthday.DialogUtils;

import java.io.File;

class VoiceRecordListener implements VoiceRecorder.RecordCallback {


    VoiceRecordListener(WhisperActivity activity) {
        this.activity = activity;
    }

    final WhisperActivity activity;

    @Override
    public void onCancel() {
        activity.inputBox.voiceRecordView.setPressed(false);
        activity.microphoneLayout.setVisibility(8);
        activity.timeText.setText("剩余时间：60s");
        // Releasing here means each recording starts from a freshly acquired recorder.
        VoiceRecorder.getInstance().release();
    }

    @Override
    public void onError(Exception exception) {
        if ((exception instanceof VoiceRecorder.RecordException)) {
            // The three known codes each get their own message. Any other RecordException code
            // shows nothing, but the reset still runs.
            if (((VoiceRecorder.RecordException) exception).errorCode == 288) {
                DialogUtils.dismissDialog(activity.dialog);
                activity.dialog = DialogUtils
                        .showTipsDialog(activity,
                                "提示", "检测不到麦克风声音，请在手机应用权限管理中打开录音权限。",
                                "确认", null, null, null);

            } else if (((VoiceRecorder.RecordException) exception).errorCode == 289) {
                activity.showTip("录音出现异常");
            } else if (((VoiceRecorder.RecordException) exception).errorCode == 290) {
                activity.showTip("录音设备正忙");
            }
        } else {
            // Errors that are not RecordException get the generic tip.
            activity.showTip("录音出现异常");
        }

        onCancel();
    }

    @Override
    public void onFileReady(File file, long duration) {
        LogHelper.info("record", "complete");
        // Unlike onComplete, no length check is made here.
        activity.onVoiceRecorded(duration, file);
        onCancel();

    }

    @Override
    public void onComplete(long duration, boolean tooShort, File file) {
        // A recording that is too short only shows a tip and is never passed on.
        if (tooShort) {
            activity.showTip("录音太短");
        } else {
            activity.onVoiceRecorded(duration, file);
        }
        onCancel();

    }

}
