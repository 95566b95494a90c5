/*
 * Stops the shared VoiceRecorder's recording. VoiceTouchListener posts it 100 ms after the finger
 * lifts outside the computed panel box.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.audio.VoiceRecorder;

class CancelRecordRunnable implements Runnable {

    final VoiceTouchListener host;

    CancelRecordRunnable(VoiceTouchListener host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        VoiceRecorder.getInstance().stopRecord();
    }
}
