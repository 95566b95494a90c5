/*
 * Pager adapter over a caller-supplied list of ready-made page views, adding and removing them by
 * position.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CirclePagerAdapter extends PagerAdapter
{
    private int pageCount;
    private ArrayList pages;
    
    /**
     * Keeps the caller's list itself and reports pageCount, not the list size, as the count.
     * pageCount must therefore not exceed the list size, or instantiateItem fails with an index
     * error.
     */
    public CirclePagerAdapter(final ArrayList pages, final int pageCount) {
        this.pages = new ArrayList();
        this.pageCount = 3;
        this.pages = pages;
        this.pageCount = pageCount;
    }
    
    public void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
        viewGroup.removeView((View)this.pages.get(n));
    }
    
    public int getCount() {
        return this.pageCount;
    }
    
    public Object instantiateItem(final ViewGroup viewGroup, final int n) {
        final View view = (View)this.pages.get(n);
        viewGroup.addView(view);
        return view;
    }
    
    public boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }
}
