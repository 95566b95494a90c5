/*
 * Keeps three things in step: the activity's isVoicePlaying flag, the play button's text and the
 * proximity controller's registration. onPrepared turns all three on, while error, completion and
 * stop all go through stopped() and so end in the same state.
 */
package com.zallarix.lingai.module.space.activity;

import android.media.MediaPlayer;
import android.widget.Button;

import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.module.common.proximity.ProximityController;

/**
 * Follows the voice introduction's playback: the button reads "停止" while it plays, and the
 * proximity sensor switches between earpiece and speaker only meanwhile.
 */
class VoicePlayListener implements MediaPlayerManager.PlaybackCallback {
    final UserSpaceActivity activity;
    final ProximityController controller;
    final Button btnPlay;

    VoicePlayListener(UserSpaceActivity activity, ProximityController controller, Button btnPlay) {
        this.activity = activity;
        this.controller = controller;
        this.btnPlay = btnPlay;
    }

    /**
     * Every way playback can finish comes through this one method, so the flag, the label and the
     * sensor end the same way whichever callback fires.
     */
    private void stopped() {
        activity.isVoicePlaying = false;
        btnPlay.setText("播放");
        controller.unregister();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        activity.isVoicePlaying = true;
        btnPlay.setText("停止");
        controller.register();
    }

    @Override
    public void onError(MediaPlayer player, int what, int extra) {
        stopped();
        // Only an error also shows a tip; completion and stop end silently.
        activity.showTip("语音播放失败");
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        stopped();
    }

    @Override
    public void onStopped(MediaPlayer player) {
        stopped();
    }
}
