/*
 * Cancels the shared VoiceRecorder's recording. VoiceTouchListener posts it 100 ms after the
 * finger lifts inside the computed panel box.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.audio.VoiceRecorder;

class FinishRecordRunnable implements Runnable {

    final VoiceTouchListener host;

    FinishRecordRunnable(VoiceTouchListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        VoiceRecorder.getInstance().cancelRecord();
    }
}
