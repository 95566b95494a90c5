/*
 * Receives volume levels from VoiceRecorder for WYRecordActivity; onVolumeChanged ignores them.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.audio.VoiceRecorder;

class RecordLevelListener implements VoiceRecorder.VolumeListener {
	final WYRecordActivity activity;
	RecordLevelListener(WYRecordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onVolumeChanged(int volume) {
	}
}
