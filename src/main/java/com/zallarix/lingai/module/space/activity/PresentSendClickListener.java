/*
 * Opens the send dialog for the tapped present and keeps it in activity.dialog. The present is
 * looked up in presentAdapter by position, and a null item is skipped. The dialog receives the
 * target userId, userName and activity.handler.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.model.PresentInfo;

/**
 * A present tapped in the shop: the card to send it to the user opens.
 */
class PresentSendClickListener implements AdapterView.OnItemClickListener {

	final PresentListActivity activity;

	PresentSendClickListener(PresentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PresentInfo present = (PresentInfo) activity.presentAdapter.getItem(position);
		if (present != null) {
			activity.dialog = SpaceDialogs.createSendPresentDialog(activity, present, activity.userId, activity.userName, activity.handler);
		}
	}
}
