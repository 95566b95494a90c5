/*
 * Shares the fragment's title, description and URL as a link using WXShareHelper.SCENE_TIMELINE,
 * then closes the share dialog and reports the share.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

class SpaceFragment2ShareTwoClickListener implements View.OnClickListener {
	final SpaceFragment2 fragment;
	SpaceFragment2ShareTwoClickListener(SpaceFragment2 paramSpaceFragment2){
		fragment = paramSpaceFragment2;
	}
	@Override
	public void onClick(View paramView)
	{
		// This call differs from the SCENE_SESSION listener only in the scene constant passed as
		// the last argument.
		ShareHelper.shareLink((Activity) fragment.getActivity(), fragment.shareTitle, fragment.shareDescription, fragment.shareUrl, (String) null, WXShareHelper.SCENE_TIMELINE);
		fragment.shareDialog.dismiss();
		fragment.reportShareAction();
	}
}
