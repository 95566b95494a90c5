/*
 * On a click, closes the fragment's voice dialog if one exists, clears the flag and launches
 * RecordVoiceActivity through the fragment's activity.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.calendar.SharedPrefs;

/**
 * Clears the per-user "voice_state" flag and opens recording in mode 3 with request code 5, so the
 * result goes to the host activity.
 */
class VoiceNewRecordCancelListener implements View.OnClickListener {

	final SpaceFragment fragment;

	VoiceNewRecordCancelListener(SpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The null check lets this run when no voice dialog was ever created.
		if (fragment.voiceDialog != null)
			fragment.voiceDialog.dismiss();
		// The flag is written under the signed-in account's id and cleared before the recorder
		// opens; this launch passes no path and 0 to newIntent.
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);

		//根据模式进入相应的录制界面
		Intent intent = RecordVoiceActivity.newIntent(fragment.getActivity(), 3, null, 0);
		fragment.getActivity().startActivityForResult(intent, 5);
	}
}
