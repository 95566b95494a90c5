/*
 * On a click, closes the voice dialog, clears the per-user "voice_state" flag and launches
 * RecordVoiceActivity through the fragment's activity, passing mode 1, the stored path and
 * fragment.userInfo.audioVl.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;

/**
 * Launches the recorder in mode 1 again from the voice dialog.
 */
class VoiceRecordedRetryListener implements View.OnClickListener {
	final SpaceFragment fragment;
	final String filePath;
	VoiceRecordedRetryListener(SpaceFragment paramSpaceFragment, String paramString){
		fragment = paramSpaceFragment;
		filePath = paramString;
	}
	@Override
	public void onClick(View paramView)
	{
		// Assumes voiceDialog is set when this listener fires.
		fragment.voiceDialog.dismiss();
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
		// fragment.userInfo must be set at click time, because audioVl is read from it; filePath
		// is passed exactly as it was given at construction.
		Intent localIntent = RecordVoiceActivity.newIntent(fragment.getActivity(), 1, this.filePath, fragment.userInfo.audioVl);
		// Request code 5 is shared with the other recorder launches.
		fragment.getActivity().startActivityForResult(localIntent, 5);
	}
}
