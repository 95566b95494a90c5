/*
 * Shares the fragment's title, URL and description through ShareHelper.shareWebToQQ, then closes
 * the share dialog and reports the share.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.ShareHelper;

class SpaceFragment2TencentShareClickListener implements View.OnClickListener {
	final SpaceFragment2 fragment;
	
	SpaceFragment2TencentShareClickListener(SpaceFragment2 paramSpaceFragment2){
		this.fragment = paramSpaceFragment2;
	}

	@Override
	public void onClick(View paramView) {
		// The IUiListener is created once and kept on the fragment, so repeated taps reuse the
		// same listener instead of making new ones.
		if (fragment.qqListener == null)
			fragment.qqListener = new SpaceFragment2TencentShareListener(this);
		// The object returned by shareWebToQQ replaces fragment.tencent on each tap.
		fragment.tencent = ShareHelper.shareWebToQQ(fragment.getActivity(), fragment.shareTitle, fragment.shareUrl, fragment.shareDescription, null, QqLoginHelper.modeFlagA, fragment.qqListener);
		fragment.shareDialog.dismiss();
		fragment.reportShareAction();
	}

}
