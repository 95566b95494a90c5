/*
 * Adapter for a star-level list whose first row is a fixed header view, followed by one row per
 * level string. Positions are shifted by one against the levels array, and getView checks the row
 * whose position equals selectedStar.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;

/**
 * The star levels to pick from, under a header row at position 0: level n is at position n, and
 * the picked one (selectedStar) carries the check mark.
 */
public class SetStarAdapter extends BaseAdapter {
    private final Context context;
    private final String[] levels;
    private final View headerView;
    /**
     * The value -1 matches no position, so no row is checked until the owner sets it. A value of 0
     * also checks nothing, because position 0 is the header.
     */
    public int selectedStar = -1;

    public SetStarAdapter(Context context, String[] levels, View headerView) {
        this.context = context;
        this.levels = levels;
        this.headerView = headerView;
    }

    @Override
    public int getCount() {
        return levels.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header position maps to null, and position 3, for example, returns levels[2].
        return position == 0 ? null : levels[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The two view types keep the header out of the recycled pool of level rows.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The same header instance is returned every time, and convertView is ignored for it.
            return headerView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_star_set, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_star)).setText(levels[position - 1]);
        ((ImageView) convertView.findViewById(R.id.iv_check)).setImageResource(
                position == selectedStar ? R.drawable.topic_check : R.drawable.topic_check_);
        return convertView;
    }
}
