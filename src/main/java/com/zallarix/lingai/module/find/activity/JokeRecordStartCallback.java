/*
 * Recorder callback for WYJokeAndSongActivity that sends every way a recording can end down one of
 * two paths. A usable file goes to onRecordFinished; anything else goes to the reset in onCancel.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.audio.VoiceRecorder;

import java.io.File;

/**
 * Ends a joke or song recording: a usable file goes on to the editor, anything else resets the
 * record button.
 */
class JokeRecordStartCallback implements VoiceRecorder.RecordCallback {
    final WYJokeAndSongActivity activity;

    JokeRecordStartCallback(WYJokeAndSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileReady(File record, long duration) {
        // onFileReady and a long-enough onComplete both hand their file and duration to this same
        // activity method.
        activity.onRecordFinished(record, duration);
    }

    @Override
    public void onCancel() {
        // Clearing the recording flag and restoring the button label is the single reset used by
        // cancel, by too-short recordings and by errors, each after its own tip.
        activity.recording = false;
        activity.recordButton.setText("开始录制");
    }

    @Override
    public void onComplete(long duration, boolean tooShort, File wav) {
        if (tooShort) {
            activity.showTip("录音太短");
            onCancel();
        } else {
            activity.onRecordFinished(wav, duration);
        }
    }

    @Override
    public void onError(Exception exception) {
        activity.showTip("录音出现异常");
        onCancel();
    }
}
