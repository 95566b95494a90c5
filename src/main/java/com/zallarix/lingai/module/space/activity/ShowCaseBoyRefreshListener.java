/*
 * Redraws the recording list on each playback progress tick, so the bubble animates.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lib.listener.ProgressListener;

/**
 * Redraws the record list while the sample voice plays, so its bubble animates.
 */
class ShowCaseBoyRefreshListener implements ProgressListener {

	final RecordVoiceActivity activity;

	ShowCaseBoyRefreshListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long total, long progress) {
		// total and progress are not used; every tick redraws the whole list.
		activity.recordAdapter.notifyDataSetChanged();
	}
}
