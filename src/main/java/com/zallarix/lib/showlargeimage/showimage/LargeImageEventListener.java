/*
 * Follows a SubsamplingScaleImageView load for the adapter. The given view, if any, is shown once
 * the image view is ready and hidden when the full image loads or when a preview, image or tile
 * error occurs. Each error case also calls the adapter's bigmapDrawedListener when one is set, and
 * every override calls super first.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class LargeImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

	final ScaleImageViewAlbumAdapter adapter;
	final View view;

	public void onReady() {
		super.onReady();
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	public void onPreviewLoadError(Exception exception) {
		super.onPreviewLoadError(exception);
		if (view != null)
			view.setVisibility(View.GONE);
		if (adapter.bigmapDrawedListener != null)
			adapter.bigmapDrawedListener.b();
	}

	public void onImageLoaded() {
		super.onImageLoaded();
		if (view != null)
			view.setVisibility(View.GONE);
	}

	public void onImageLoadError(Exception exception) {
		super.onImageLoadError(exception);
		if (view != null)
			view.setVisibility(View.GONE);
		if (adapter.bigmapDrawedListener != null)
			adapter.bigmapDrawedListener.b();
	}

	public void onTileLoadError(Exception exception) {
		super.onTileLoadError(exception);
		if (view != null)
			view.setVisibility(View.GONE);
		if (adapter.bigmapDrawedListener != null)
			adapter.bigmapDrawedListener.b();
	}

	LargeImageEventListener(ScaleImageViewAlbumAdapter scaleimageviewalbumadapter, View view) {
		super();
		adapter = scaleimageviewalbumadapter;
		this.view = view;
	}
}
