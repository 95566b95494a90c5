/*
 * Shows a list of present icons from Present entries. Each row has a marker icon that is visible
 * only for presents whose uid is below 100000. Row views are reused through a PresentListHolder in
 * each view's tag.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.space.model.Present;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;

public class PresentListAdapter extends BaseAdapter {
    ArrayList presents;
    LayoutInflater inflater;
    int mode = 0;
    boolean enabled = true;

    public PresentListAdapter(LayoutInflater inflater, int mode) {
        this.inflater = inflater;
        this.mode = mode;
        presents = new ArrayList();
    }

    public void setPresents(ArrayList prices) {
        // prices must be non-null, since its size is logged before the list is stored.
        LogHelper.info("setPresentList", "present " + prices.size());
        this.presents = prices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return presents == null ? 0 : presents.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null.
        if (presents != null && position >= 0 && position < presents.size()) {
            return ((Present) presents.get(position));
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View v, ViewGroup arg2) {
        PresentListHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.item_present, null);
            holder = new PresentListHolder();
            holder.findViews(v);
            v.setTag(holder);
        } else {
            holder = (PresentListHolder) v.getTag();
        }
        holder.bindData(index);

        return v;
    }

    class PresentListHolder {
        public ImageView icon;
        public ImageView systemIcon;

        public void bindData(int index) {
            Present present = (Present) presents.get(index);
            // With no icon URL, the default drawable is shown and a PresentTouchListener is
            // attached. That listener returns false, so touches still reach the view's own
            // handling.
            if (present.getIcon3() != null) {
                ImageUtils.displayImage(icon, present.getIcon3());
            } else {
                icon.setImageResource(R.drawable.present_default_icon3);
                icon.setOnTouchListener(new PresentTouchListener(this));
            }
            // The threshold is fixed at 100000: uid 99999 shows the marker, while 100000 hides it.
            if (present.uid < 100000) {
                systemIcon.setVisibility(View.VISIBLE);
            } else {
                systemIcon.setVisibility(View.GONE);
            }
        }

        public void findViews(View v) {
            icon = (ImageView) v.findViewById(R.id.imageview_present);
            systemIcon = (ImageView) v.findViewById(R.id.imageview_system_icon);

        }
    }
}
