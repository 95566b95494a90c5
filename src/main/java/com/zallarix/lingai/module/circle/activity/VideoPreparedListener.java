/*
 * Starts preview playback once the player is prepared and shows the clip length in whole seconds.
 */
package com.zallarix.lingai.module.circle.activity;

import android.media.MediaPlayer;
import android.util.Log;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final PublishVideoActivity activity;
    
    VideoPreparedListener(final PublishVideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.activity.player.start();
        // Integer division truncates the milliseconds, so 15800 ms gives 15.
        this.activity.duration = this.activity.player.getDuration() / 1000;
        this.activity.durationText.setText("时长：" + this.activity.duration + "\"");
        Log.i("onPrepared", "start " + this.activity.player.getDuration());
    }
}
