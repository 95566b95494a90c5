/*
 * Image loader callback that hides a page's progress bar when its thumbnail finishes loading, is
 * cancelled or fails; the start of loading is ignored.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadListener implements ImageLoadingListener {

	final ScaleImageViewAlbumAdapter adapter;

	final ProgressBar progressBar;

	public void onLoadingStarted(String s, View view) {
	}

	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Hidden through runOnUiThread on the adapter's context, so that context must be an Activity.
	 */
	public void onLoadingFailed(String s, View view, FailReason failReason) {
		((Activity) adapter.context).runOnUiThread(new HideProgressRunnable(this));
	}

	public void onLoadingCancelled(String s, View view) {
		progressBar.setVisibility(View.GONE);
	}

	ThumbnailLoadListener(ScaleImageViewAlbumAdapter scaleimageviewalbumadapter, ProgressBar progressBar) {
		super();
		adapter = scaleimageviewalbumadapter;
		this.progressBar = progressBar;
	}
}
