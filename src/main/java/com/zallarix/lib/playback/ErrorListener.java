/*
 * Passes a MediaPlayer error and its what and extra codes to the owning manager, returning the
 * manager's answer on whether it was handled.
 */
package com.zallarix.lib.playback;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener{
    final MediaPlayerManager manager;

    ErrorListener(MediaPlayerManager manager){
        this.manager = manager;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return manager.onError(mediaPlayer,i,i1);
    }
}
