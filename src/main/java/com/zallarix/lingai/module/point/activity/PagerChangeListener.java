/*
 * Keeps the point fragment's tab state in step with the pager. Each page change records the new
 * index and refreshes the tab headers. Selecting index 2 also starts loadMine with the fragment's
 * mineCallback.
 */
package com.zallarix.lingai.module.point.activity;

import android.support.v4.view.ViewPager;

import com.zallarix.lingai.module.point.task.PointTasks;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

	final PointFragment fragment;

	PagerChangeListener(PointFragment p) {
		fragment = p;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// nothing to do here
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentTab = position;
		fragment.updateTabs(fragment.currentTab);
		// Index 2 reloads on every selection, so each return to that page fetches again.
		if (fragment.currentTab == 2) {
			PointTasks.loadMine(fragment.mineCallback);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// nothing to do here
	}

}
