/*
 * Stops the shared VoiceRecorder's recording. VoiceTouchListener posts it 100 ms after a cancelled
 * gesture ends outside the computed panel box.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.audio.VoiceRecorder;

class AbortCancelRunnable implements Runnable {

    final VoiceTouchListener host;

    AbortCancelRunnable(VoiceTouchListener host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        VoiceRecorder.getInstance().stopRecord();
    }

}
