/*
 * Universal Image Loader callback for one thumbnail in the large-image browser. Completion or
 * cancellation hides the progress bar, and failure shows the failure image instead. The failure
 * path runs a prebuilt ShowLoseImageRunnable on the UI thread of the adapter's context, so that
 * context must be an Activity.
 */
package com.zallarix.lib.localalbum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadingListener implements ImageLoadingListener {
    final ProgressBar progressBar;
    final ImageView imageView;
    final BrowserAlbumLargeImagesAdapter adapter;
    private Runnable runnable;

    ThumbnailLoadingListener(BrowserAlbumLargeImagesAdapter parent, ProgressBar progressBar, ImageView imageView)
    {
        this.adapter = parent;
        this.progressBar = progressBar;
        this.imageView = imageView;
        // Built once, so each failure reuses the same runnable.
        this.runnable = new ShowLoseImageRunnable(this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason fail) {
        // Throws ClassCastException if the adapter's context is not an Activity.
        Activity activity = (Activity) ThumbnailLoadingListener.this.adapter.context;
        activity.runOnUiThread(this.runnable);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
