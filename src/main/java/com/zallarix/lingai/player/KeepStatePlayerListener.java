/*
 * Playback callback that remembers the MediaPlayer from onPrepared and forgets it on error,
 * completion or stop. resumeIfOwner lets a new screen reattach: when PlayerManager says the given
 * owner is still playing, it reruns onResume2 and replays onPrepared with the saved player.
 */
package com.zallarix.lingai.player;

import android.media.MediaPlayer;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.playback.MediaPlayerManager;

/**
 * 保持播放可以上次播放状态的PlaybackCallback.
 */
public abstract class KeepStatePlayerListener implements MediaPlayerManager.PlaybackCallback {

    MediaPlayer player;

    public KeepStatePlayerListener(Object ... args){
        // onResume2 runs inside this constructor, before any subclass field initializers.
        onResume2(args);
    }

    /**
     *  清空mediaPlayer
     */
    public void clearPlayer(){
        player = null;
    }

    /**
     *  发生异常清空
     */
    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        clearPlayer();
    }

    /**
     *  发生完成清空
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        clearPlayer();
    }

    /**
     *  停止时清空
     */
    @Override
    public void onStopped(MediaPlayer mp) {
        clearPlayer();
    }

    /**
     *  准备时保存mediaPlayer
     */
    @Override
    public void onPrepared(MediaPlayer mMediaPlayer) {
        this.player = mMediaPlayer;
    }

    /**
     *  继续回调
     */
    public abstract void onResume2(Object... args);

    /**
     * 判断owner是否是当前播放者，是则恢复回调与状态
     */
    public void resumeIfOwner(Object owner, Object... args){
        LogHelper.info("KeepStatePlayListener", "validate= "+ PlayerManager.getInstance().isOwner(owner) + " "+PlayerManager.getInstance().getOwner() + " " + owner);
        if(PlayerManager.getInstance().isOwner(owner)){
            onResume2(args);
            // Replays the stored player, which is null if playback ended since preparation.
            onPrepared(player);
        }
    }

}
