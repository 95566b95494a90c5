/*
 * Shows the remaining recording time in whole seconds on each progress tick.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lib.listener.ProgressListener;

/**
 * Counts the remaining recording time down in the microphone panel.
 */
class ShowCaseGirlCallback implements ProgressListener {

	final RecordVoiceActivity activity;

	ShowCaseGirlCallback(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long total, long elapsed) {
		// The difference is cast to int and then divided with integer division, e.g. total 60000
		// and elapsed 12500 give 47500 / 1000 = 47.
		int left = (int) (total - elapsed) / 1000;
		activity.timeText.setText("剩余时间：" + left + "s");
	}
}
