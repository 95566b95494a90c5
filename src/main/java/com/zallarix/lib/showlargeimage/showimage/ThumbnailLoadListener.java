package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides the progress bar in every callback except the first a(String, View). The callback that
 * takes a failure reason does so on the UI thread.
 */
class ThumbnailLoadListener implements com.c.a.b.f.a_2 {

	final ScaleImageViewAlbumAdapter adapter;

	final ProgressBar progressBar;

	public void a(String s, View view) {
	}

	public void a(String s, View view, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Posts to the UI thread, so adapter.context must be an Activity or the cast throws.
	 */
	public void a(String s, View view, com.c.a.b.a.b_2 failReason) {
		((Activity) adapter.context).runOnUiThread(new HideProgressRunnable(this));
	}

	public void b(String s, View view) {
		progressBar.setVisibility(View.GONE);
	}

	ThumbnailLoadListener(ScaleImageViewAlbumAdapter scaleimageviewalbumadapter, ProgressBar progressBar) {
		super();
		adapter = scaleimageviewalbumadapter;
		this.progressBar = progressBar;
	}
}
