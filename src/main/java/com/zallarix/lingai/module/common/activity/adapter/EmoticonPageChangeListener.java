/*
 * Keeps the page indicator dots of an EmoticonPagerAdapter in step with the ViewPager: the
 * selected page's dot turns black and every other dot turns gray.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.support.v4.view.ViewPager;

import com.zallarix.lingai.R;

class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {

    final EmoticonPagerAdapter adapter;

    EmoticonPageChangeListener(EmoticonPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int i) {
        // indicators must hold an entry for every page index the pager can select.
        adapter.indicators[i].setImageResource(R.drawable.bg_oval_black);
        for (int k = 0; k < adapter.indicators.length; ++k) {
            if (i != k) {
                adapter.indicators[k].setImageResource(R.drawable.bg_oval_gray);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
