/*
 * Lists visitors as FriendEntry rows showing avatar, name, age, height and visit time, and reuses
 * row views through a VisitorViewHolder kept in each tag. Callers fill the list through
 * getItems(). Outside member mode, the first svip-only entry to be bound gets the top tips strip.
 * Its index is then remembered so that later binds show the strip on that row only. Row clicks go
 * through VisitorItemClickListener, which reads memberMode and context from this adapter.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.session.dao.FriendEntry;

import java.util.ArrayList;

public class VisitorAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private ArrayList items = new ArrayList();
    /**
     * Set once in seconds when the adapter is built, so elapsed times are measured from creation
     * and not from bind time. Entry times must be epoch seconds for the comparison to hold.
     */
    long startTime = System.currentTimeMillis()/1000;
    /**
     * 60 * 60 * 24 = 86400 seconds.
     */
    private final int oneDaySeconds = 60*60*24;
    private final int twoDaysSeconds = 60*60*24*2;
    /**
     * When true, no tips strip is shown and every row click opens the visitor's space.
     */
    boolean memberMode = false;
    /**
     * After the first flagged entry sets these two fields they stay set, so no other row can take
     * the tip.
     */
    private boolean tipShown = false;
    private int tipPosition = -1;

    public VisitorAdapter(Context context,boolean isMember){
        this.context = context;
        memberMode = isMember;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Returns the live backing list; changes to it appear only after the list view refreshes this
     * adapter.
     */
    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int index, View contentView, ViewGroup arg2) {
        VisitorViewHolder holder = null;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.view_item_visitor, null);
            holder = new VisitorViewHolder();
            holder.findViews(contentView);
            contentView.setTag(holder);
        } else {
            holder = (VisitorViewHolder) contentView.getTag();
        }
        holder.bindItem(index);
        return contentView;
    }

    /**
     * 每条人物列表项视图的缓存
     */
    class VisitorViewHolder{
        final VisitorAdapter adapter = VisitorAdapter.this;

        private LinearLayout tipsLayout;
        private View itemView;
        private ImageView headView;

        private TextView nameView;
        private ImageView levelIcon;

        private TextView ageView;

        private TextView heightView;
        private TextView timeView;

        private void bindItem(int index) {

            // Assumes the item is a FriendEntry with a non-null user, since every field below
            // reads from getUser().
            FriendEntry friendEntry = (FriendEntry) items.get(index);
            ImageUtils.displayCircleImage(headView, friendEntry.getUser().photo, 100);
            nameView.setText(friendEntry.getUser().getName());
            ageView.setText(friendEntry.getUser().age+"岁");
            heightView.setText(friendEntry.getUser().height+"cm");
            long time = startTime - friendEntry.getTime();
            // Hidden first so a recycled row that once held the tip does not keep showing it for
            // another entry.
            tipsLayout.setVisibility(View.GONE);
            // The tip goes to the first flagged entry that binding reaches, which is the first one
            // scrolled into view and not always the lowest index.
            if (!memberMode && !tipShown){
                if (friendEntry.getSvipOnly() != 0){
                    tipShown = true;
                    tipPosition = index;
                    tipsLayout.setVisibility(View.VISIBLE);
                }
            }
            // Keeps the strip on its chosen row when that row is bound again after scrolling.
            if (index == tipPosition){
                tipsLayout.setVisibility(View.VISIBLE);
            }
            // An entry seen more than 86400 seconds before startTime uses mode 2. For example,
            // 90000 seconds uses mode 2, and exactly 86400 uses mode 1.
            if(time > oneDaySeconds){
                timeView.setText(TimeUtils.formatTimeByMode(friendEntry.getTime(), 2));
            }else{
                timeView.setText(TimeUtils.formatTimeByMode(friendEntry.getTime(), 1));
            }
            // The whole row is the click target, and the listener captures this entry.
            itemView.setOnClickListener(new VisitorItemClickListener(this,
                                                                     friendEntry));
            // Same rule as the session list: level 14 or above shows the gender badge and colour.
            // Below that, the badge is hidden and a fixed colour is used.
            if (friendEntry.getUser().level >= 14){
                if (friendEntry.getUser().gender == 0) {
                    levelIcon.setBackgroundResource(R.drawable.svip_male);
                    nameView.setTextColor(context.getResources().getColor(R.color.male_name_color));
                } else {
                    levelIcon.setBackgroundResource(R.drawable.svip_female);
                    nameView.setTextColor(context.getResources().getColor(R.color.female_name_color));
                }
                levelIcon.setVisibility(View.VISIBLE);
            }else{
                levelIcon.setVisibility(View.GONE);
                nameView.setTextColor(Color.parseColor("#616C8F"));
            }
        }

        private void findViews(View headerView) {
            // Kept as the row root so bindItem can attach the click listener to the whole row.
            itemView = headerView;
            headView = (ImageView) headerView.findViewById(R.id.head_image);
            nameView = (TextView) headerView.findViewById(R.id.nick_text);
            ageView = (TextView) headerView.findViewById(R.id.age_text);
            heightView = (TextView) headerView.findViewById(R.id.height_text);
            timeView = (TextView) headerView.findViewById(R.id.tv_time);
            levelIcon = (ImageView) headerView.findViewById(R.id.iv_level);
            tipsLayout = (LinearLayout)headerView.findViewById(R.id.layout_top_tips);
        }
    }
}
