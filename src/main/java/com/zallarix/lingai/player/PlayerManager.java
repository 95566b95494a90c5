/*
 * Singleton over MediaPlayerManager that tracks which owner object started the current playback.
 * play records the owner after starting playback, and cancelPlayback, onError and onCompletion
 * clear it. isOwner compares against it so listeners can tell whether their playback is still
 * active.
 */
package com.zallarix.lingai.player;

import android.media.MediaPlayer;

import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.playback.MediaPlayerManager;

/**
 * 播放管理类
 * 保存播放者在播放的时候要保存播放者
 */
public class PlayerManager extends MediaPlayerManager {

    protected Object owner;

    /**
     * The instance field belongs to MediaPlayerManager; a PlayerManager is created only while it
     * is still null.
     */
    public static PlayerManager getInstance(){
        if(instance == null){
            instance = new PlayerManager();
        }
        return (PlayerManager)instance;
    }

    public static PlayerManager requestFocus() {
        return getInstance();
    }

    public PlaybackCallback getPlaybackCallback() {
        return getCallback();
    }

    public boolean isPlaying(Object owner) {
        return isOwner(owner);
    }

    /**
     * stop, reset, clear and releasePlayback all route through cancelPlayback, so each also clears
     * the owner.
     */
    public void stop() {
        cancelPlayback();
    }

    public void reset() {
        cancelPlayback();
    }

    public void clear() {
        cancelPlayback();
    }

    public void releasePlayback() {
        cancelPlayback();
    }

    @Override
    public void cancelPlayback() {
        owner = null;
        super.cancelPlayback();
    }

    public void play(String url, PlaybackCallback callback, ProgressListener progressListener) {
        // The url itself serves as the owner.
        play(url, url, callback, progressListener);
    }

    public void play(Object owner, String url, PlaybackCallback callback, ProgressListener progressListener) {
        super.playSpeex(url, callback, progressListener);
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner = null;
        return super.onError(mp, what, extra);
    }

    public boolean isOwner(Object owner){
        // A null stored owner never matches; otherwise equals decides, so two equal url strings
        // count as the same owner.
        return this.owner != null && this.owner.equals(owner);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner = null;
        super.onCompletion(mp);
    }

    public Object getOwner(){
        return owner;
    }
}
