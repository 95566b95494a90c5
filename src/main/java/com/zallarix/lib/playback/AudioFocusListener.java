/*
 * Forwards each audio focus change code from the AudioManager to the owning MediaPlayerManager,
 * adding no handling of its own.
 */
package com.zallarix.lib.playback;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
    final MediaPlayerManager manager;

    AudioFocusListener(MediaPlayerManager manager){
        this.manager = manager;
    }


    @Override
    public void onAudioFocusChange(int i) {
        manager.onAudioFocusChanged(i);
    }
}
