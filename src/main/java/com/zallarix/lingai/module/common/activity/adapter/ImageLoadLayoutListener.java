/*
 * Global-layout listener attached to a LargeImageView that shows a local image, so the image is
 * applied only after the view has its size. It holds everything applyLoadedImage needs and calls
 * it once, passing true and two nulls.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.largeimage.library.view.LargeImageView;
import com.zallarix.lib.showlargeimage.showimage.ImageModel;

/**
 * Shows a local large image once its view is laid out and sized, then removes itself.
 */
class ImageLoadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScaleImageViewAlbumAdapter adapter;
    final LargeImageView view;
    final ProgressBar progress;
    final ImageModel imageInfo;
    final String url;

    ImageLoadLayoutListener(ScaleImageViewAlbumAdapter adapter, LargeImageView view, ProgressBar progress,
                            ImageModel imageInfo, String url) {
        this.adapter = adapter;
        this.view = view;
        this.progress = progress;
        this.imageInfo = imageInfo;
        this.url = url;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, because layout passes repeat and would otherwise apply the image again
        // each time.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        adapter.applyLoadedImage(view, progress, imageInfo, url, true, null, null);
    }
}
