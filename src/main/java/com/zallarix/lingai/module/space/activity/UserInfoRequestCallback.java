/*
 * Image-loader listener for SpaceFragment: each completed load starts a SpaceFragmentBlurTask,
 * given this listener and the loaded bitmap, while the other loading events are ignored.
 */
package com.zallarix.lingai.module.space.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * After the image loads, hands the bitmap to a background blur task; start, failure and cancel do
 * nothing, so nothing is shown on failure.
 */
class UserInfoRequestCallback implements ImageLoadingListener {
	final SpaceFragment fragment;
	UserInfoRequestCallback(SpaceFragment paramSpaceFragment){ fragment = paramSpaceFragment; }

	@Override
	public void onLoadingStarted(String paramString, View paramView) {}

	@Override
	public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) { new SpaceFragmentBlurTask(this, paramBitmap).execute(new Void[0]); }

	@Override
	public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {}

	@Override
	public void onLoadingCancelled(String paramString, View paramView) {}
}
