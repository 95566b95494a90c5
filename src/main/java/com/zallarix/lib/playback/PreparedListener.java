/*
 * Forwards the MediaPlayer prepared event to the owning MediaPlayerManager, which starts playback
 * once asynchronous preparation finishes.
 */
package com.zallarix.lib.playback;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerManager manager;

    PreparedListener(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        manager.onPrepared(mediaPlayer);
    }
}
