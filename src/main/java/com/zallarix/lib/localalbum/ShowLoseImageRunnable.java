/*
 * Puts the failure image into the owning listener's ImageView and hides its progress bar; because
 * it touches views, it is run on the UI thread.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

import com.zallarix.res.AppResources;

class ShowLoseImageRunnable implements Runnable {
    final ThumbnailLoadingListener owner;

    ShowLoseImageRunnable(ThumbnailLoadingListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.imageView.setImageResource(AppResources.DrawableResources.lose_img);
        owner.progressBar.setVisibility(View.GONE);
    }
}
