/*
 * Reacts to page changes in the large-image browser's ViewPager by calling back into the activity;
 * scroll callbacks do nothing.
 */
package com.zallarix.lib.localalbum;

import android.support.v4.view.ViewPager;

class BrowserPageChangeListener implements ViewPager.OnPageChangeListener
{
    final BrowserAlbumLargeImagesActivity activity;

    BrowserPageChangeListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Order matters: the outgoing page is refit and the indicator moved from the old index
        // before viewpagerCurrentPosition is overwritten with the new one.
        activity.fitImageAt(activity.viewpagerCurrentPosition);
        activity.updateSelection(position);
        activity.updateIndicator(position, activity.viewpagerCurrentPosition, activity.totalCount);
        activity.viewpagerCurrentPosition = position;
    }
}
