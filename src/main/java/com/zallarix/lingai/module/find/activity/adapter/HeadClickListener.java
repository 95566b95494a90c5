/*
 * Opens the space of the row's current user when the avatar is tapped; a null user does nothing.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

class HeadClickListener implements View.OnClickListener {

	final VoiceWallAdapter.ViewHolder holder;

	HeadClickListener(VoiceWallAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		holder.openUserSpace(holder.user);
	}

}
