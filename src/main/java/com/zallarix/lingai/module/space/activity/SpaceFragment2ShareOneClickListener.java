/*
 * Shares the fragment's title, description and URL as a link using WXShareHelper.SCENE_SESSION,
 * then closes the share dialog and reports the share.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

class SpaceFragment2ShareOneClickListener implements View.OnClickListener {
	final SpaceFragment2 fragment;
	SpaceFragment2ShareOneClickListener(SpaceFragment2 paramSpaceFragment2){
		fragment = paramSpaceFragment2;
	}
	@Override
	public void onClick(View paramView)
	{
		ShareHelper.shareLink((Activity) fragment.getActivity(), fragment.shareTitle, fragment.shareDescription, fragment.shareUrl, (String) null, WXShareHelper.SCENE_SESSION);
		// The dialog is dismissed only after shareLink returns, so an exception there leaves it
		// open and skips reportShareAction.
		fragment.shareDialog.dismiss();
		fragment.reportShareAction();
	}
}
