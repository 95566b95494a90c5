/*
 * On a click, dismisses the fragment's voice dialog, clears the per-user "voice_state" flag and
 * opens RecordVoiceActivity with the stored file path and fragment.userInfo.audioVl. The result
 * comes back to the fragment's activity.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;

/**
 * Same flow as the mode 1 listener but launches the recorder in mode 2.
 */
class VoiceRecordedCancelListener implements View.OnClickListener {
	final SpaceFragment fragment;
	final String filePath;
	VoiceRecordedCancelListener(SpaceFragment paramSpaceFragment, String paramString){
		fragment = paramSpaceFragment;
		filePath = paramString;
	}
	@Override
	public void onClick(View paramView)
	{
		// Unlike the mode 1 listener, this assumes voiceDialog is set.
		fragment.voiceDialog.dismiss();
		SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
		// The mode argument, 2, is the only difference from VoiceRecordedRetryListener, which
		// builds the same intent with mode 1.
		Intent localIntent = RecordVoiceActivity.newIntent(fragment.getActivity(), 2, this.filePath, fragment.userInfo.audioVl);
		// Request code 5 is shared with the other recorder launches.
		fragment.getActivity().startActivityForResult(localIntent, 5);
	}
}
