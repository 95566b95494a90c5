package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

class ShareOptionAListener implements OnClickListener {

	final PointDetailActivity activity;

	ShareOptionAListener(PointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// SCENE_SESSION sends the share to a single chat; option B uses SCENE_TIMELINE instead.
		RequestLauncher.fetchTypeInfo(1, null);
		ShareHelper.shareWebpage(activity, activity.shareUrl,
				activity.shareDesc, activity.shareTitle,
				activity.shareImage, WXShareHelper.SCENE_SESSION);
		if (activity.popupMenu != null) {
			activity.popupMenu.dismiss();
		}
	}

}
