/*
 * Performs the same steps and picks the same record state as CheckFailedAcceptListener, with the
 * dialog dismissed directly.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.calendar.SharedPrefs;

/**
 * Returns to record state 1 from a re-record prompt. It expects activity.dialog to be non-null.
 */
class CheckingAcceptListener implements View.OnClickListener {

	final RecordVoiceActivity activity;

	CheckingAcceptListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View button) {
		activity.dialog.dismiss();
		// voice_state is cleared before the state task runs, so the task starts with the flag
		// already false.
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
		activity.recordState = 1;
		activity.runStateTask(activity.recordState);
	}
}
