/*
 * Shares the fragment's shareContent and shareUrl through ShareHelper.shareToWeibo, with the
 * launcher icon as the image. It then closes the share dialog and calls reportShare.
 */
package com.zallarix.lingai.module.space.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.wxshare.ShareHelper;

class SpaceFragmentShareListener implements View.OnClickListener {
	final SpaceFragment fragment;
	SpaceFragmentShareListener(SpaceFragment paramSpaceFragment){ fragment = paramSpaceFragment; }
	@Override
	public void onClick(View paramView)
	{
		Bitmap localBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_launcher);
		// Content and URL are joined with two spaces, e.g. "Hi" and "u" give "Hi  u"; a null
		// content appears as the text null.
		String str = fragment.shareContent + "  " + fragment.shareUrl;
		ShareHelper.shareToWeibo(fragment.getActivity(), str, localBitmap);
		fragment.shareDialog.dismiss();
		fragment.reportShare();
	}
}
