/*
 * Ties a progress view's visibility to SubsamplingScaleImageView events. The view is shown when
 * the image view reports ready, and hidden once the full image loads or any preview, image or tile
 * load fails. Each callback first runs the default listener's behaviour, and a null view makes
 * every callback do nothing more.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class ProgressVisibilityListener extends SubsamplingScaleImageView.DefaultOnImageEventListener
{
    final BrowserAlbumLargeImagesAdapter adapter;
    final View view;

    ProgressVisibilityListener(BrowserAlbumLargeImagesAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onReady() {
        super.onReady();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPreviewLoadError(Exception e) {
        super.onPreviewLoadError(e);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageLoaded() {
        super.onImageLoaded();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageLoadError(Exception e) {
        super.onImageLoadError(e);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTileLoadError(Exception e) {
        super.onTileLoadError(e);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
