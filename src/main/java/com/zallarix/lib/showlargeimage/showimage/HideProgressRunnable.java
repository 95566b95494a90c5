/*
 * Runnable that hides its ThumbnailLoadListener's progress bar; the listener posts it through
 * runOnUiThread when loading fails.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

class HideProgressRunnable implements Runnable
{

    final ThumbnailLoadListener owner;

    public void run()
    {
        owner.progressBar.setVisibility(View.GONE);
    }

    HideProgressRunnable(ThumbnailLoadListener thumbnailloadlistener)
    {
        super();
        owner = thumbnailloadlistener;
    }
}
