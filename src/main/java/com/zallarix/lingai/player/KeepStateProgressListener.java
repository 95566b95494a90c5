/*
 * Progress listener that keeps the last position and duration, so resumeIfOwner can rerun
 * onResume3 and replay that progress when PlayerManager reports the owner still playing.
 */
package com.zallarix.lingai.player;

import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.log.LogHelper;

/**
 * 保持播放可以上次播放状态的ProgressListener.
 */
public abstract class KeepStateProgressListener implements ProgressListener {

    protected long position;
    protected long duration;

    public KeepStateProgressListener(Object ... args){
        // onResume3 runs inside this constructor, before subclass field initializers.
        onResume3(args);
    }

    /**
     *  更新播放进度
     */
    @Override
    public void onProgress(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    /**
     *  继续回调
     */
    public abstract void onResume3(Object ... args);


    /**
     * 判断owner是否是当前播放者，是则恢复回调与进度
     */
    public void resumeIfOwner(Object owner, Object... args){
        LogHelper.info("KeepStateProgressListener", "validate= " + PlayerManager.getInstance().isOwner(owner) + " " + PlayerManager.getInstance().getOwner() + " " + owner);
        if(PlayerManager.getInstance().isOwner(owner)){
            onResume3(args);
            // Replays the values from the most recent onProgress, or zero if none arrived.
            onProgress(position, duration);
        }
    }
}
