/*
 * Page listener of the preview's pager that acts only on page selection; scroll progress and
 * scroll state are ignored.
 */
package com.zallarix.lingai.module.session.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview's current position in step with the pager.
 */
class SelectLabelItemClickListener implements ViewPager.OnPageChangeListener {

    final WhisperPreviewPictureActivity activity;

    SelectLabelItemClickListener(WhisperPreviewPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored before onPageSelected runs, so both that handler and the send
        // button's url lookup see the new page.
        activity.currentPosition = position;
        activity.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
