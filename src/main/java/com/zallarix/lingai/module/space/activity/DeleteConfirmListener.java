/*
 * Closes the dialog if open, updates the message list with arguments 5, null and 1010, then starts
 * the clear request with the activity's uploadListener as its callback.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * "我要删除" in the delete dialog: shows the voice as deleted while the server clears it; the
 * result arrives in the upload listener.
 */
class DeleteConfirmListener implements View.OnClickListener {

	final RecordVoiceActivity activity;

	DeleteConfirmListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null)
			activity.dialog.dismiss();
		// The list is updated before the request starts, so the change shows without waiting for
		// the server.
		activity.updateMessageList(5, null, 1010);
		SpaceRequests.startClearSpace(activity.uploadListener);
	}
}
