/*
 * One-shot layout listener that calls the adapter's showLargeImage with the stored URL and bitmap
 * once the LargeImageView has its size. It then unregisters itself, so the call happens only once.
 */
package com.zallarix.lib.showlargeimage.showimage;

import com.largeimage.library.view.LargeImageView;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

class PreviewLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

	final ScaleImageViewAlbumAdapter adapter;
	final LargeImageView imageView;
	final ProgressBar progressBar;
	final ImageModel imageInfo;
	final String url;
	final Bitmap bitmap;

	public void onGlobalLayout() {
		adapter.showLargeImage(imageView, progressBar, imageInfo, url, true,
				null, bitmap);
		imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	PreviewLayoutListener(ScaleImageViewAlbumAdapter scaleimageviewalbumadapter, LargeImageView imageView,
			ProgressBar progressBar, ImageModel imageInfo, String s, Bitmap bitmap) {
		super();
		adapter = scaleimageviewalbumadapter;
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.imageInfo = imageInfo;
		url = s;
		this.bitmap = bitmap;
	}
}
