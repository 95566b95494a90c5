/*
 * Event listener for SubsamplingScaleImageView loads. Every end state goes through hide, which
 * hides the placeholder and, only on an error, calls the adapter's bigmapDrawnListener. Events not
 * overridden here keep the library default's empty behaviour.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.largeimage.library.view.LargeImageView;
import com.zallarix.lib.showlargeimage.showimage.ImageModel;

/**
 * Keeps the page's loading view up until the large image is loaded; a failed load hides it and
 * tells the adapter's drawn listener.
 */
class ScaleImageLoadCallback extends SubsamplingScaleImageView.DefaultOnImageEventListener {
    final ScaleImageViewAlbumAdapter adapter;
    final View placeHolder;
    final ImageModel imageInfo;
    final LargeImageView previewView;

    ScaleImageLoadCallback(ScaleImageViewAlbumAdapter adapter, View placeHolder, ImageModel imageInfo,
                           LargeImageView previewView) {
        this.adapter = adapter;
        this.placeHolder = placeHolder;
        this.imageInfo = imageInfo;
        this.previewView = previewView;
    }

    private void hide(boolean failed) {
        // With no placeholder, only the error report can happen.
        if (placeHolder != null) {
            placeHolder.setVisibility(View.GONE);
        }
        // Skipped when the adapter has no listener set.
        if (failed && adapter.bigmapDrawnListener != null) {
            adapter.bigmapDrawnListener.b();
        }
    }

    @Override
    public void onImageLoaded() {
        // Success hides the placeholder without calling the listener.
        hide(false);
    }

    @Override
    public void onPreviewLoadError(Exception e) {
        hide(true);
    }

    @Override
    public void onImageLoadError(Exception e) {
        hide(true);
    }

    @Override
    public void onTileLoadError(Exception e) {
        // One failing tile counts as a failure, even if the rest of the image shows.
        hide(true);
    }
}
