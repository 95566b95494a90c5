/*
 * Pages through a fixed list of views. It adds the view for a position when the pager asks for it
 * and removes it when that page is destroyed.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PointPagerAdapter extends PagerAdapter
{
    private List views;
    public PointPagerAdapter(List views){
        this.views = views;
    }
    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return view == o;
    }

    @Override
    public int getCount()
    {
        return views.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = (View) views.get(position);
        container.addView(view, 0);
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return views.get(position);
    }
}
