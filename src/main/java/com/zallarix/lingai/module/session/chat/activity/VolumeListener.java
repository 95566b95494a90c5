/*
 * Receives volume callbacks from VoiceRecorder, logs each value and forwards it to the activity's
 * microphone view.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.log.LogHelper;

/**
 * Passes recording volume to the microphone view so its level display follows the input.
 */
class VolumeListener implements VoiceRecorder.VolumeListener {
    
    
    VolumeListener(WhisperActivity activity) {
        this.activity = activity;
    }
    
    final WhisperActivity activity;
    
    @Override
    public void onVolumeChanged(int volume) {
        // Logs on every callback, so one line is written per volume update.
        LogHelper.info("volume", "volume -----=" + volume);
        // The value is passed through unchanged; its range is set by VoiceRecorder.
        activity.microphone.setVoiceLaud(volume);
    }
    
}
