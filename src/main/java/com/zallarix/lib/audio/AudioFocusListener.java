/*
 * Audio focus callback that holds a reference to its VoiceRecorder but takes no action on any
 * focus change.
 */
package com.zallarix.lib.audio;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final VoiceRecorder owner;

	AudioFocusListener(VoiceRecorder recorder) {
		this.owner = recorder;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		
	}
}
