/*
 * Keeps the pager's indicator dots in step with the page. On each page selection, every child of
 * indicatorLayout is marked selected only when its index equals the new position. One dot is lit
 * when the page and dot counts match; if there are more pages than dots, none is lit on the extra
 * pages.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the label type page in view among the indicator's dots.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MyLabelsActivity activity;

    PageChangeListener(MyLabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < activity.indicatorLayout.getChildCount(); i++) {
            activity.indicatorLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
