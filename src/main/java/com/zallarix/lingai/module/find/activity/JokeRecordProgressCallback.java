/*
 * Fills the recorder's VolumeListener slot for WYJokeAndSongActivity with an empty handler, so
 * volume updates arrive and are dropped.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.audio.VoiceRecorder;

/**
 * The recording volume is not shown on this screen.
 */
class JokeRecordProgressCallback implements VoiceRecorder.VolumeListener {
    final WYJokeAndSongActivity activity;

    JokeRecordProgressCallback(WYJokeAndSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolumeChanged(int volume) {
    }
}
