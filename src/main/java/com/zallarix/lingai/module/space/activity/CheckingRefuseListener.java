/*
 * Closes the dialog, sets the current account's voice_state preference to false, then stores and
 * runs record state 2. The sibling listeners do the same with states 1 and 3.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.calendar.SharedPrefs;

/**
 * Enters record state 2. It expects activity.dialog to be non-null.
 */
class CheckingRefuseListener implements View.OnClickListener {

	final RecordVoiceActivity activity;

	CheckingRefuseListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// There is no null check here, unlike the state 1 and 3 listeners.
		activity.dialog.dismiss();
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
		// As in its siblings, the state is stored on the activity before runStateTask receives it.
		activity.recordState = 2;
		activity.runStateTask(activity.recordState);
	}
}
