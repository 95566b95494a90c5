/*
 * Shares the fragment's title, content and URL as a link with the timeline scene, then dismisses
 * the share dialog and reports it. It differs from the first option only in scene.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

class ShareOptionTwoListener implements View.OnClickListener {

	final SpaceFragment fragment;

	ShareOptionTwoListener(SpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ShareHelper.shareLink((Activity) fragment.getActivity(), fragment.shareTitle, fragment.shareContent, fragment.shareUrl, (String) null, WXShareHelper.SCENE_TIMELINE);
		fragment.shareDialog.dismiss();

		// The report goes out whether or not the share later succeeds.
		fragment.reportShare();
	}
}
