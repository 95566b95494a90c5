/*
 * Serves views from its pages list to a ViewPager and uses each view as its own key object:
 * instantiateItem adds the view at that position and returns it, and destroyItem removes the same
 * view.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyLikePagerAdapter extends PagerAdapter {

	private List pages = new ArrayList();

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {

		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
