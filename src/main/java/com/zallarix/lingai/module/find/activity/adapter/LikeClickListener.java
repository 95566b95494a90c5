/*
 * Sends a like for a row only if it is not already liked (haslaud is not 1) and has a user; the
 * reply goes to the holder's shared LaudCallback.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.find.request.FindTaskLauncher;

class LikeClickListener implements View.OnClickListener {

	final VoiceWallAdapter.ViewHolder holder;

	LikeClickListener(VoiceWallAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.model.haslaud != 1 && holder.model.user != null) {
			FindTaskLauncher.followUser(holder.model.user.id, 1, holder.laudCallback);
		}
	}
}
