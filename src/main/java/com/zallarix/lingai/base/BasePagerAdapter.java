/*
 * Pages through a fixed list of prebuilt page views, with each view serving as its own page key. A
 * view is added to the container when instantiated and removed when destroyed.
 */
package com.zallarix.lingai.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {
	private List views;

	public BasePagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((View) views.get(position)));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returning the view itself as the key is what lets the identity check in isViewFromObject
		// match.
		container.addView(((View) views.get(position)), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
