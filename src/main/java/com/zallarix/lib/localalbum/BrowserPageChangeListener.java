package com.zallarix.lib.localalbum;

import android.support.v4.view.ViewPager;

class BrowserPageChangeListener implements ViewPager.f
{
    final BrowserAlbumLargeImagesActivity activity;

    BrowserPageChangeListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int state) {

    }

    @Override
    public void a(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * The previous page is refitted before currentPosition moves on, so the page being left is
     * reset while the indicator still gets both the old and new index.
     */
    @Override
    public void a(int position) {
        activity.fitImageAt(activity.currentPosition);
        activity.updateSelection(position);
        activity.updateIndicator(position, activity.currentPosition, activity.totalItems);
        activity.currentPosition = position;
    }
}
