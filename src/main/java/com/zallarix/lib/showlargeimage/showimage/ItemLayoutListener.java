/*
 * One-shot layout listener that waits until the image view has been laid out and has a size, then
 * asks the adapter to load the large image into it with its progress bar.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.widget.ProgressBar;

import com.zallarix.lib.log.LogHelper;

class ItemLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final ScaleImageViewAlbumAdapter adapter;
    final View imageView;
    final View progressBar;
    final ImageModel imageInfo;

    public void onGlobalLayout()
    {
        // The message is built only when LogHelper logging is enabled.
        if(LogHelper.isEnabled())
            LogHelper.debug("SubsamplingScaleImageView", (new StringBuilder("imageview").append(" size is ").append(imageView.getWidth()).append(" ").append(imageView.getHeight()).toString()));
        adapter.loadLargeImage((com.largeimage.library.view.LargeImageView)imageView, (ProgressBar)progressBar, null, imageInfo);
        // Removed after the first callback, so the load runs once even though layout passes
        // repeat.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    ItemLayoutListener(ScaleImageViewAlbumAdapter scaleimageviewalbumadapter, View imageView, View progressBar, ImageModel imageInfo)
    {
        super();
        adapter = scaleimageviewalbumadapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.imageInfo = imageInfo;
    }
}
