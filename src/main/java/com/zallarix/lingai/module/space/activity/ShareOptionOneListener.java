/*
 * Shares the fragment's title, content and URL as a link with the session scene, then dismisses
 * the share dialog and reports it. It differs from the second option only in scene.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

class ShareOptionOneListener implements View.OnClickListener {

	final SpaceFragment fragment;

	ShareOptionOneListener(SpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.shareLink((Activity) fragment.getActivity(), fragment.shareTitle, fragment.shareContent, fragment.shareUrl, (String) null, WXShareHelper.SCENE_SESSION);
		fragment.shareDialog.dismiss();
		// The report is sent right after the share request, not after any share result.
		fragment.reportShare();
	}
}
