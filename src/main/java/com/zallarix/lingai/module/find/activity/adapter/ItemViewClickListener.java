/*
 * Tapping anywhere on the row redraws the list, then opens the row user's space; a null user only
 * redraws.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {

	final VoiceWallAdapter.ViewHolder holder;

	ItemViewClickListener(VoiceWallAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.adapter.notifyDataSetChanged();
		holder.openUserSpace(holder.user);
	}

}
