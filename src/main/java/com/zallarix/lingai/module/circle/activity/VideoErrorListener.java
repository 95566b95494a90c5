/*
 * Toasts a short re-record message whenever the preview player reports an error.
 */
package com.zallarix.lingai.module.circle.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    final PublishVideoActivity activity;
    
    VideoErrorListener(final PublishVideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        Toast.makeText(this.activity, "录制失败，请重拍", 0).show();
        // Returning true marks the error as handled, so no completion callback follows.
        return true;
    }
}
