/*
 * Renders each conversation row of a session list and reuses inflated rows through a holder stored
 * in the view's tag. getView inflates view_item_people only for a new row, lets SessionViewHolder
 * look up the child views once, and then calls bindItem with the position, which reads the Session
 * from the inherited items list. Four fixed user ids (10000, 10002, 10003, 10004) get a built-in
 * icon and label and no avatar click. Any other id is bound to the session's user, and that user's
 * avatar opens their space through SessionItemClickListener. Message text, time and the unread
 * badge are set after that branch for every row.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.session.model.Session;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.PressImgView;

/**
 * Relies on the items list and context inherited from BaseListAdapter; items must hold Session
 * objects because bindItem casts them.
 */
public class SessionAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public SessionAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int index, View contentView, ViewGroup arg2) {
        SessionViewHolder holder = null;
        // A holder is created only when the list has no row to recycle, so the findViewById
        // lookups run once per row view and not once per bind.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.view_item_people, null);
            holder = new SessionViewHolder();
            holder.findViews(contentView);
            contentView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was created, so this cast holds
            // as long as only this adapter's rows come back here.
            holder = (SessionViewHolder) contentView.getTag();
        }
        // Binding runs on every call because a recycled row still shows the fields of whatever
        // item it held before.
        holder.bindItem(index);
        return contentView;
    }

    /**
     * 每条人物列表项视图的缓存
     */
    class SessionViewHolder {
        /**
         * Exposes the enclosing adapter so SessionItemClickListener can reach its context.
         */
        final SessionAdapter adapter = SessionAdapter.this;

        private PressImgView avatarView;

        private TextView nameView;

        private ImageView levelIcon;

        private TextView unreadView;

        private TextView timeView;

        private EmoticonTextView contentView;

        private View unreadLayout;

        private void bindItem(int index) {
            Session session = (Session) items.get(index);
            // Fixed ids pick a built-in icon and label; for example, id 10002 shows icon_hi with
            // no click handler and hidden time, while id 12345 falls to the default branch.
            switch (session.getUserId()) {
                case 10000:
                    avatarView.setImageResource(R.drawable.icon_secretary);
                    // Clearing the listener matters because this row may have been a user row
                    // whose avatar click still opens that user's space.
                    avatarView.setOnClickListener(null);
                    nameView.setText("领爱小秘书");
                    nameView.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                    levelIcon.setVisibility(View.GONE);
                    // The time text is still written below, but it stays hidden for the fixed rows
                    // because the visibility is set here.
                    timeView.setVisibility(View.GONE);
                    break;
                case 10002:
                    avatarView.setImageResource(R.drawable.icon_hi);
                    avatarView.setOnClickListener(null);
                    nameView.setText("打招呼");
                    nameView.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                    levelIcon.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    break;
                case 10003:
                    avatarView.setImageResource(R.drawable.session_heart);
                    avatarView.setOnClickListener(null);
                    nameView.setText("最近收藏");
                    nameView.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                    levelIcon.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    break;
                case 10004:
                    avatarView.setImageResource(R.drawable.icon_foot);
                    avatarView.setOnClickListener(null);
                    nameView.setText("来看过我");
                    nameView.setTextColor(context.getResources().getColor(R.color.normal_name_color));
                    levelIcon.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    break;
                default:
                    bindUser(session);
                    break;
            }

            EmoticonHelper.setEmoticonText(context, contentView, session.getContent(), -1);
            // getTime() must not be null: calling doubleValue() on a null wrapper throws a
            // NullPointerException.
            timeView.setText(TimeUtils.formatDayOrTime(session.getTime().doubleValue()));
            // Any count above zero shows the badge and its container, so a count of 3 displays
            // "3". A count of zero or below hides both.
            if (session.getUnreadcount() > 0) {
                unreadView.setText(session.getUnreadcount() + "");
                unreadView.setVisibility(View.VISIBLE);
                unreadLayout.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.GONE);
                unreadLayout.setVisibility(View.GONE);
            }

        }

        /**
         * The parameter is the inflated row root, and every id looked up here must exist in
         * view_item_people or the field stays null.
         */
        private void findViews(View headerView) {
            avatarView = (PressImgView) headerView.findViewById(R.id.iv_head);
            nameView = (TextView) headerView.findViewById(R.id.tv_name);
            unreadView = (TextView) headerView.findViewById(R.id.iv_news);
            timeView = (TextView) headerView.findViewById(R.id.tv_time);
            contentView = (EmoticonTextView) headerView.findViewById(R.id.tv_content);
            levelIcon = (ImageView) headerView.findViewById(R.id.iv_mishu);
            unreadLayout = headerView.findViewById(R.id.rl_news);
        }


        /**
         * With a null session or user it returns without touching any view, so the row keeps what
         * an earlier bind left in it.
         */
        private void bindUser(Session session) {
            if (session == null || session.getUser() == null) {
                return;
            }

            // The icon is hidden first and shown again below only for level 14 and above, so a
            // recycled row can't keep a badge from another user.
            levelIcon.setVisibility(View.GONE);
            ImageUtils.displayCircleImageDirect(avatarView, session.getUser().photo, 1000);
            nameView.setText(session.getUser().getName());
            // The row is made visible again because the fixed rows above hide it.
            timeView.setVisibility(View.VISIBLE);
            // A new listener on each bind captures this row's own session, so a click always opens
            // the user currently shown.
            avatarView.setOnClickListener(new SessionItemClickListener(this, session));

            // At level 14 or above the badge and a gender colour are used, so level 14 gets the
            // badge and 13 does not. Gender 0 picks the male drawable and colour; any other value
            // picks the female ones.
            if (session.getUser().level >= 14) {
                if (session.getUser().gender == 0) {
                    levelIcon.setBackgroundResource(R.drawable.svip_male);
                    nameView.setTextColor(context.getResources().getColor(R.color.male_name_color));
                } else {
                    levelIcon.setBackgroundResource(R.drawable.svip_female);
                    nameView.setTextColor(context.getResources().getColor(R.color.female_name_color));
                }

                levelIcon.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.normal_name_color));
            }
        }
    }

}
