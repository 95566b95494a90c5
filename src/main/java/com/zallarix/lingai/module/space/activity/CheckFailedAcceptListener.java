/*
 * Handles a RecordVoiceActivity dialog button. It closes the dialog if present, sets the current
 * account's voice_state preference to false, then stores record state 1 and runs the activity's
 * state task for it.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.calendar.SharedPrefs;

/**
 * Same as the state 3 listener, but it enters record state 1.
 */
class CheckFailedAcceptListener implements View.OnClickListener {

	final RecordVoiceActivity activity;

	CheckFailedAcceptListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The dialog may be absent, so it is checked for null before dismissing.
		if (activity.dialog != null)
			activity.dialog.dismiss();
		// The flag is cleared before the state task starts, so the task begins with it already
		// false.
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
		activity.recordState = 1;
		activity.runStateTask(activity.recordState);
	}
}
