package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

class ShareOptionBListener implements OnClickListener {

	final PointDetailActivity activity;

	ShareOptionBListener(PointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// SCENE_TIMELINE posts the share to the timeline, unlike option A's SCENE_SESSION.
		RequestLauncher.fetchTypeInfo(1, null);
		ShareHelper.shareWebpage(activity, activity.shareUrl,
				activity.shareDesc, activity.shareTitle,
				activity.shareImage, WXShareHelper.SCENE_TIMELINE);
		if (activity.popupMenu != null) {
			activity.popupMenu.dismiss();
		}
	}

}
