/*
 * Starts or stops playback of the row's current clip when the round play button is tapped.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

	final VoiceWallAdapter.ViewHolder holder;

	PlayClickListener(VoiceWallAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.togglePlay(holder.model);
	}

}
