/*
 * Tracks the playback of one RecordVoiceModel bubble. Each MediaPlayerManager event goes to
 * showState, which sets the bubble's state, the activity's isPlaying flag and redraws the list.
 */
package com.zallarix.lingai.module.space.activity;

import android.media.MediaPlayer;

import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;

/**
 * Follows one voice bubble's playback: playing once prepared, stopped when it ends, fails or is
 * stopped.
 */
class ShowCaseBoyCallback implements MediaPlayerManager.PlaybackCallback {

	/**
	 * The screen whose isPlaying flag and adapter are updated.
	 */
	final RecordVoiceActivity activity;
	/**
	 * The one bubble this callback updates; a new callback is made for each bubble.
	 */
	final RecordVoiceModel msg;

	ShowCaseBoyCallback(RecordVoiceActivity activity, RecordVoiceModel msg) {
		this.activity = activity;
		this.msg = msg;
	}

	/**
	 * isPlaying is true only for VOICE_STATE_PLAYING, so every other state clears it.
	 */
	private void showState(int state) {
		msg.setState(state);
		activity.isPlaying = state == RecordVoiceModel.VOICE_STATE_PLAYING;
		activity.recordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		showState(RecordVoiceModel.VOICE_STATE_PLAYING);
	}

	@Override
	public void onError(MediaPlayer player, int what, int extra) {
		// what and extra are ignored; any error just returns the bubble to the stop state.
		showState(RecordVoiceModel.VOICE_STATE_STOP);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		showState(RecordVoiceModel.VOICE_STATE_STOP);
	}

	@Override
	public void onStopped(MediaPlayer player) {
		showState(RecordVoiceModel.VOICE_STATE_STOP);
	}
}
