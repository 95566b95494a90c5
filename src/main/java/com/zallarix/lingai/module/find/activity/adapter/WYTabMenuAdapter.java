/*
 * Pager adapter that creates the four WeiYu fragments once, at construction, and always hands back
 * those same instances.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zallarix.lingai.module.find.activity.WYListenFragment;
import com.zallarix.lingai.module.find.activity.WYMemberFragment;
import com.zallarix.lingai.module.find.activity.WYRecordFragment;
import com.zallarix.lingai.module.find.activity.WYTaskFragment;

/**
 * WeiYu's four tabs in order: 听听, members, record, tasks.
 */
public class WYTabMenuAdapter extends FragmentPagerAdapter {
    /**
     * This order fixes the tab positions: 0 listen, 1 member, 2 record, 3 task.
     */
    private final Fragment[] fragments = {new WYListenFragment(), new WYMemberFragment(),
            new WYRecordFragment(), new WYTaskFragment()};

    public WYTabMenuAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Lets the host reach a tab's fragment directly; a position outside 0 to 3 throws.
     */
    public Fragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
