/*
 * Cancels the shared VoiceRecorder's recording. VoiceTouchListener posts it 100 ms after a
 * cancelled gesture ends inside the computed panel box.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.audio.VoiceRecorder;

class FinishCancelRunnable implements Runnable {

    final VoiceTouchListener host;

    FinishCancelRunnable(VoiceTouchListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        VoiceRecorder.getInstance().cancelRecord();
    }

}
