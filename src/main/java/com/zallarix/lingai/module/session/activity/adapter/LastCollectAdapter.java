/*
 * Shows SessionSummary records as rows with the other user's avatar and name, a content line, a
 * formatted time, a badge and a level icon. Callers fill the live list returned by getRecords.
 * getView reuses rows through a LastCollectViewHolder kept in the view tag and rebinds every field
 * from the record at that position.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.session.dao.SessionSummary;

import java.util.ArrayList;

public class LastCollectAdapter extends BaseAdapter {

    private ArrayList<SessionSummary> records;
    private Context context;
    private LayoutInflater inflater;

    public LastCollectAdapter(Context context) {
        this.records = new ArrayList<SessionSummary>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the backing list itself; edits show only after notifyDataSetChanged.
     */
    public ArrayList<SessionSummary> getRecords() {
        return records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    class LastCollectViewHolder {
        private ImageView avatar;
        private TextView unreadBadge;
        private TextView nameText;
        private TextView contentText;
        private TextView timeText;
        private ImageView levelIcon;

        private void initViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.iv_head);
            unreadBadge = (TextView) view.findViewById(R.id.unread_icon);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            levelIcon = (ImageView) view.findViewById(R.id.iv_level);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }

        private void bindRecord(int position) {
            SessionSummary summary = records.get(position);

            ImageUtils.displayCircleImage(avatar, summary.getUser().getPhoto(),100);
            // The badge is driven by the pinned flag: shown when it is true and hidden otherwise,
            // so a recycled row is reset either way.
            if (summary.getPinned()) {
                unreadBadge.setVisibility(View.VISIBLE);
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
            nameText.setText(summary.getUser().getName());
            contentText.setText(summary.getContent());
            // getTime() is multiplied by 1000 and truncated to a long before formatting, so a
            // value of 12.5 becomes 12500.
            timeText.setText(TimeUtils.formatFriendlyTime((long) (summary.getTime() * 1000)));

            // getUser() is dereferenced on each check, so a summary without a user would throw.
            // Level 14 or above shows a gender-specific icon and color (male resources for gender
            // 0, female for any other value); otherwise the icon is hidden and a fixed parsed
            // color is used.
            if (summary.getUser().getLevel() >= 14) {
                if (summary.getUser().getGender() == 0) {
                    levelIcon.setBackgroundResource(R.drawable.svip_male);
                    nameText.setTextColor(context.getResources().getColor(R.color.male_name_color));
                } else {
                    levelIcon.setBackgroundResource(R.drawable.svip_female);
                    nameText.setTextColor(context.getResources().getColor(R.color.female_name_color));
                }
                levelIcon.setVisibility(View.VISIBLE);
            } else {
                levelIcon.setVisibility(View.GONE);
                nameText.setTextColor(Color.parseColor("#616C8F"));
            }

        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LastCollectViewHolder holder;
        if (view == null) {
            // Inflating with a null parent leaves the row unattached; the list view attaches the
            // returned view.
            view = inflater.inflate(R.layout.view_item_last_collect, null);
            holder = new LastCollectViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (LastCollectViewHolder) view.getTag();
        }

        holder.bindRecord(position);
        return view;
    }
}
