/*
 * Passes each volume reading from the recorder to the activity's microphone view, logging the raw
 * value first.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.log.LogHelper;

class VolumeListener implements VoiceRecorder.VolumeListener {

	final RecordVoiceActivity activity;

	VolumeListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVolumeChanged(int value) {
		LogHelper.info("volume", "volume -----=" + value);
		activity.microphone.setVoiceLaud(value);

	}
}
