/*
 * Keeps the fragment and a file path given at construction. On a click it hands that path and
 * fragment.userInfo.audioVl to RecordVoiceActivity.newIntent, and the result comes back to the
 * fragment's activity.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;

/**
 * Opens the recorder in mode 1 for the given file, clearing the per-user "voice_state" flag before
 * leaving.
 */
class VoiceNewRecordRetryListener implements View.OnClickListener {
	final SpaceFragment fragment;
	final String filePath;
	VoiceNewRecordRetryListener(SpaceFragment paramSpaceFragment, String paramString){
		fragment = paramSpaceFragment;
		filePath = paramString;
	}
	@Override
	public void onClick(View paramView)
	{
		// The dialog may be absent here, so it is dismissed only when set.
		if (fragment.voiceDialog != null) fragment.voiceDialog.dismiss();
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
		// fragment.userInfo must be non-null by the time of the click, because its audioVl is read
		// here.
		Intent localIntent = RecordVoiceActivity.newIntent(fragment.getActivity(), 1, this.filePath, fragment.userInfo.audioVl);
		// Request code 5 is what the result handler must match on return.
		fragment.getActivity().startActivityForResult(localIntent, 5);
	}
}
