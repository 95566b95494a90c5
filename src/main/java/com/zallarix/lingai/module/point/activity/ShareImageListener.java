/*
 * Shares to Weibo a message built from the share title and URL, with the launcher icon decoded as
 * the image. It then calls fetchTypeInfo with 0 and closes the menu dialog if one is open.
 */
package com.zallarix.lingai.module.point.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.wxshare.ShareHelper;

class ShareImageListener implements OnClickListener {

	final PointDetailActivity activity;

	ShareImageListener(PointDetailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_launcher);
		// The two values are joined by two spaces, so title T and URL U give "T  U".
		String message = activity.shareTitle + "  "
				+ activity.shareUrl;
		ShareHelper.shareToWeibo(activity, message, bitmap);
		RequestLauncher.fetchTypeInfo(0, null);
		if (activity.moreDialog != null) {
			activity.moreDialog.dismiss();
		}
	}

}
