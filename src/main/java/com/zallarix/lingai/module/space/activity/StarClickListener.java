/*
 * Handles the confirm button in the star dialog: opens StarApplyActivity only after the server has
 * allowed a change.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the star application screen with the selected level only when hasChanged is set. Otherwise
 * it reports the review as pending.
 */
class StarClickListener implements View.OnClickListener {

	final SetStarActivity activity;

	StarClickListener(SetStarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasChanged) {
			// The dialog is closed before the new screen opens, so it does not stay behind it.
			if (activity.dialog != null)
				activity.dialog.dismiss();
			Intent intent = new Intent(activity, StarApplyActivity.class);
			// StarApplyActivity reads this under "star", with 0 as its default.
			intent.putExtra("star", activity.starAdapter.selectedStar);
			activity.startActivity(intent);
		} else {
			activity.showTip("你的星级申请正在审核中...");
		}
	}
}
