package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.ShareHelper;

class ShareClickListener implements OnClickListener {

	final PointDetailActivity activity;

	ShareClickListener(PointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The QQ listener is created once and reused for later shares.
		if (activity.qqShareListener == null) {
			activity.qqShareListener = new QqShareListener(this);
		}
		// Type 1 is sent here for the QQ share, matching the two WeChat shares; the image share
		// sends 0.
		RequestLauncher.fetchTypeInfo(1, null);
		activity.shareDialog = ShareHelper.shareToQq(activity, activity.shareDesc,
				activity.shareUrl, activity.shareTitle,
				activity.shareImage, QqLoginHelper.SHARE_SCENE,
				activity.qqShareListener);
		if (activity.popupMenu != null) {
			activity.popupMenu.dismiss();
		}
	}

}
