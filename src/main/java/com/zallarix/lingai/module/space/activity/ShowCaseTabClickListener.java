/*
 * Adds no behaviour of its own; every playback event updates its bubble through
 * ShowCaseBoyCallback.showState.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lingai.module.space.model.RecordVoiceModel;

/**
 * Follows the playback of the user's own voice bubble, as ShowCaseBoyCallback does for the sample.
 */
class ShowCaseTabClickListener extends ShowCaseBoyCallback {

	/**
	 * Passes the screen and the bubble straight to the parent.
	 */
	ShowCaseTabClickListener(RecordVoiceActivity activity, RecordVoiceModel msg) {
		super(activity, msg);
	}
}
