/*
 * Defers binding a large image until a layout pass has run. On the first global layout it asks the
 * adapter to bind the stored uri, size and bitmap into the view, then unregisters itself.
 */
package com.zallarix.lib.localalbum;

import com.largeimage.library.view.LargeImageView;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LargeImageView imageAware;
    final ProgressBar progressBar;
    final BrowserAlbumLargeImagesAdapter adapter;
    final String uri;
    final int width;
    final int height;
    final Bitmap bitmap;

    LayoutReadyListener(final BrowserAlbumLargeImagesAdapter adapter, final LargeImageView imageAware, final ProgressBar progressBar, final String uri, int width, int height, Bitmap bitmap) {
        this.adapter = adapter;
        this.imageAware = imageAware;
        this.progressBar = progressBar;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    @Override
    public void onGlobalLayout() {
        adapter.bindImage(imageAware, progressBar, uri, width, height, true, null, bitmap);
        // Removing itself after the first call makes the bind happen once, not on every later
        // layout pass of the view tree.
        imageAware.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
