/*
 * One of four RecordVoiceActivity dialog listeners that share the same steps and differ in the
 * record state they pick. This one picks 3, and it dismisses only when a dialog is present.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.calendar.SharedPrefs;

/**
 * Dismisses any open dialog, clears the per-user "voice_state" flag, then runs record state 3.
 */
class CheckFailedRefuseListener implements View.OnClickListener {

	final RecordVoiceActivity activity;

	CheckFailedRefuseListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null)
			activity.dialog.dismiss();
		// The flag is stored under the current account's id, so each account keeps its own value.
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
		// The state is stored before runStateTask, which receives that same value.
		activity.recordState = 3;
		activity.runStateTask(activity.recordState);
	}
}
