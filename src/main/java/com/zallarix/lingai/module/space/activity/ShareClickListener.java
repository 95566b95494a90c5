/*
 * Shares the fragment's title, URL and content as a web page to QQ, then closes the share dialog
 * and reports the share.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.ShareHelper;

class ShareClickListener implements View.OnClickListener {

	final SpaceFragment fragment;

	ShareClickListener(SpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The UI listener is made once and kept on the fragment for later clicks; the handle the
		// share call returns is stored in fragment.tencent.
		if (fragment.uiListener == null) {
			fragment.uiListener = new ShareUiListener(this);
		}
		fragment.tencent = ShareHelper.shareWebToQQ(fragment.getActivity(), fragment.shareTitle, fragment.shareUrl, fragment.shareContent, null, QqLoginHelper.modeFlagB, fragment.uiListener);
		fragment.shareDialog.dismiss();

		fragment.reportShare();
	}
}
