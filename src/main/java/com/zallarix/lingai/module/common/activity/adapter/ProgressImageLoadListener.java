/*
 * Image-loader listener tied to one page's progress bar. Whether the load succeeds, fails or is
 * cancelled, the bar is hidden and nothing else changes. onLoadingStarted leaves the bar as it is,
 * so the caller has to show the bar before starting the load.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Hides a page's progress bar once its compressed image has loaded, failed or been cancelled.
 */
class ProgressImageLoadListener implements ImageLoadingListener {
    final ScaleImageViewAlbumAdapter adapter;
    final ProgressBar progressBar;

    ProgressImageLoadListener(ScaleImageViewAlbumAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load also hides the bar, leaving the image view showing whatever it already
        // held.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The loaded bitmap is not touched here; the loader itself puts it into the view.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
