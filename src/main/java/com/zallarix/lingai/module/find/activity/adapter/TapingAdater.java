/*
 * Supplies two fragment pages whose kind depends on pageType: 3 gives WYRandsongFragment and 2
 * gives WYRandomJokeFragment. setPageType has to be called before the pager asks for pages.
 * Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged after a type change
 * replaces both pages.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zallarix.lingai.module.find.activity.WYRandomJokeFragment;
import com.zallarix.lingai.module.find.activity.WYRandsongFragment;

public class TapingAdater extends FragmentStatePagerAdapter {

    private int pageType;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public TapingAdater(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Both positions get the same fragment class; any pageType other than 2 or 3 returns null.
        if (pageType == 3) {
            WYRandsongFragment fragment = new WYRandsongFragment();
            return fragment;
        } else if (pageType == 2) {
            WYRandomJokeFragment fragment = new WYRandomJokeFragment();
            return fragment;
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Fixed at two pages whatever pageType is.
        return 2;
    }

}
