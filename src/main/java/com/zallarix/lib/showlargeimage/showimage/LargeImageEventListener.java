package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

/**
 * Shows the given view on a() and hides it on every other event. The three exception callbacks
 * also notify the adapter's bigmapDrawedListener when one is set.
 */
class LargeImageEventListener extends com.b.a.a.c.d {

	final ScaleImageViewAlbumAdapter adapter;
	final View view;

	public void a() {
		super.a();
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	public void a(Exception exception) {
		super.a(exception);
		if (view != null)
			view.setVisibility(View.GONE);
		if (adapter.bigmapDrawedListener != null)
			adapter.bigmapDrawedListener.b();
	}

	public void b() {
		super.b();
		if (view != null)
			view.setVisibility(View.GONE);
	}

	public void b(Exception exception) {
		super.b(exception);
		if (view != null)
			view.setVisibility(View.GONE);
		if (adapter.bigmapDrawedListener != null)
			adapter.bigmapDrawedListener.b();
	}

	public void c(Exception exception) {
		super.c(exception);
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
