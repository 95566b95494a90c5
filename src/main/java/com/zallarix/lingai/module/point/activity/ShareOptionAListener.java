/*
 * Shares the point's link with WXShareHelper.SCENE_SESSION, using the activity's title,
 * description, URL and image. It calls fetchTypeInfo with 1 first and closes the menu dialog
 * afterwards if one is open.
 */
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
		RequestLauncher.fetchTypeInfo(1, null);
		ShareHelper.shareLink(activity, activity.shareTitle,
				activity.shareDesc, activity.shareUrl,
				activity.shareImage, WXShareHelper.SCENE_SESSION);
		if (activity.moreDialog != null) {
			activity.moreDialog.dismiss();
		}
	}

}
