package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A horizontal bar for an image's download, which can hide itself a moment after it is full.
 */
public class DownloadProgressView extends ProgressBar {

    public DownloadProgressView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void hideDelayed(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, delayMillis);
    }
}
