/*
 * Click handler that opens UserSpaceActivity for the author of the point shown in the given detail
 * activity, reading the author id at click time.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class PointAuthorClickListener implements OnClickListener {
	final PointDetailActivity activity;

	PointAuthorClickListener(PointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserSpaceActivity.startUserSpace(activity, activity.detailModel.point.getUser().id);
	}

}
