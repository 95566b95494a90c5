/*
 * Relays a MediaPlayer's end-of-playback event to the MediaPlayerManager it was built with, which
 * then ends its current task.
 */
package com.zallarix.lib.playback;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayerManager manager;

    CompletionListener(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        manager.onCompletion(mediaPlayer);
    }
}
