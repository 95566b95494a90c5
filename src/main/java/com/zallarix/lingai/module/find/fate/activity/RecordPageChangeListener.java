/*
 * Relays ViewPager page changes to AnswerRecordActivity.selectTab with the page order reversed
 * against the tab order. Scroll progress and scroll-state changes are ignored.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tabs in step with a swipe: page 0 is tab 1 (answers to my questions), page 1 is tab 0.
 */
class RecordPageChangeListener implements ViewPager.OnPageChangeListener {
    final AnswerRecordActivity activity;

    RecordPageChangeListener(AnswerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only position 0 maps to tab 1; every other position, including 1, maps to tab 0, so the
        // mapping is one-to-one only for a two-page pager.
        activity.selectTab(position == 0 ? 1 : 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
