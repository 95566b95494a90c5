/*
 * Shares the point to QQ as a web link, using the title, URL, description and image held on the
 * activity, then closes the menu dialog. The QQ listener is created once and reused. The handle
 * returned by shareWebToQQ is stored on the activity.
 */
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
		if (activity.qqListener == null) {
			activity.qqListener = new QqShareListener(this);
		}
		// fetchTypeInfo is called with 1 before sharing, the same call the two WXShareHelper
		// options make.
		RequestLauncher.fetchTypeInfo(1, null);
		activity.tencent = ShareHelper.shareWebToQQ(activity, activity.shareTitle,
				activity.shareUrl, activity.shareDesc,
				activity.shareImage, QqLoginHelper.modeNone,
				activity.qqListener);
		if (activity.moreDialog != null) {
			activity.moreDialog.dismiss();
		}
	}

}
