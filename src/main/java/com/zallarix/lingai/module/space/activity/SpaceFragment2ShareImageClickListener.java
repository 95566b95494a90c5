/*
 * Shares the fragment's description and URL through ShareHelper.shareToWeibo, with the launcher
 * icon as the image. It then closes the share dialog and reports the share.
 */
package com.zallarix.lingai.module.space.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.wxshare.ShareHelper;

class SpaceFragment2ShareImageClickListener implements View.OnClickListener {
	final SpaceFragment2 fragment;
	SpaceFragment2ShareImageClickListener(SpaceFragment2 paramSpaceFragment2){
		fragment = paramSpaceFragment2;
	}
	@Override
	public void onClick(View paramView)
	{
		Bitmap localBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_launcher);
		// Description and URL are joined with two spaces, e.g. "Hi" and "u" give "Hi  u"; a null
		// description appears as the text null.
		String str = fragment.shareDescription + "  " + fragment.shareUrl;
		ShareHelper.shareToWeibo(fragment.getActivity(), str, localBitmap);
		fragment.shareDialog.dismiss();
		fragment.reportShareAction();
	}
}
