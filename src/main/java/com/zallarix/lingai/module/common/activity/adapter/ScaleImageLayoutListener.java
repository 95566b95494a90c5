/*
 * Waits until a page's LargeImageView has its size, then asks the adapter to load the remote image
 * into it with its progress bar. The third argument is null. The listener fires only once.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.largeimage.library.view.LargeImageView;
import com.zallarix.lib.showlargeimage.showimage.ImageModel;

/**
 * Loads a remote large image once its view is laid out and sized, then removes itself.
 */
class ScaleImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScaleImageViewAlbumAdapter adapter;
    final View view;
    final View progress;
    final ImageModel imageInfo;

    ScaleImageLayoutListener(ScaleImageViewAlbumAdapter adapter, View view, View progress, ImageModel imageInfo) {
        this.adapter = adapter;
        this.view = view;
        this.progress = progress;
        this.imageInfo = imageInfo;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before loading, so later layout passes do not start the load again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The fields are typed as plain View, so these casts need the LargeImageView and
        // ProgressBar the adapter passed in.
        adapter.loadScaleImage((LargeImageView) view, (ProgressBar) progress, null, imageInfo);
    }
}
