/*
 * List adapter for a leaderboard, built on BaseListAdapter; it starts empty and is filled through
 * the base class. getView reuses row views through a LeaderViewHolder kept as each view's tag, and
 * bind fills the row and wires its click listeners. The type fixed at construction only changes
 * the label in front of the score.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.model.RankBoardModel;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import java.util.ArrayList;

/**
 * One leaderboard: rank, user and score per row. type 2 is the praise board, 3 the photo board and
 * 1 the learning board; a tap on a row opens that user's space.
 */
public class RankBoardAdapter extends BaseListAdapter {
    /**
     * Used to inflate rows and as the context for opening a user's space.
     */
    private final Activity activity;
    private final int type;

    public RankBoardAdapter(Activity activity, int type) {
        super(activity, new ArrayList());
        this.activity = activity;
        this.type = type;
    }

    /**
     * Reached from the click listener classes; a row without a user does nothing.
     */
    void openProfile(User user) {
        if (user != null) {
            UserSpaceActivity.startUserSpace(activity, user.getId());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaderViewHolder holder;
        // A new row is inflated once and its holder stored as the tag; recycled rows reuse both
        // and are refilled by bind.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_rank_board, parent, false);
            holder = new LeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LeaderViewHolder) convertView.getTag();
        }
        holder.bind(position, (RankBoardModel) items.get(position));
        return convertView;
    }

    class LeaderViewHolder {
        // Outer adapter, reached by the click listener classes
        final RankBoardAdapter adapter = RankBoardAdapter.this;
        final View itemView;
        final TextView rankText;
        final ImageView headImage;
        final TextView nameText;
        final TextView valueText;
        final TextView declareText;

        LeaderViewHolder(View view) {
            itemView = view;
            rankText = (TextView) view.findViewById(R.id.tv_rank);
            headImage = (ImageView) view.findViewById(R.id.iv_rank_head);
            nameText = (TextView) view.findViewById(R.id.tv_rank_name);
            valueText = (TextView) view.findViewById(R.id.tv_rank_value);
            declareText = (TextView) view.findViewById(R.id.tv_rank_declare);
        }

        void bind(int position, RankBoardModel model) {
            // An empty rank falls back to the 1-based position: row 0 shows 1.
            rankText.setText(model.rank.length() > 0 ? model.rank : String.valueOf(position + 1));
            // Type 2 prefixes 赞, type 3 爱心 and any other type 积分, so a type 3 row with num 12
            // reads 爱心 12.
            valueText.setText((type == 2 ? "赞 " : type == 3 ? "爱心 " : "积分 ") + model.num);
            declareText.setText(model.declare);
            // Name and head are set only when the row has a user.
            if (model.user != null) {
                nameText.setText(model.user.getName());
                ImageUtils.displayImageWithPlaceholder(headImage, model.user.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
            }
            // A fresh listener on every bind ties the tap to the user now in this recycled row.
            itemView.setOnClickListener(new RankUserClickListener(this, model.user));
            headImage.setOnClickListener(position == 2 ? new RankBoardTopClickListener(this) : new RankUserClickListener(this, model.user));
        }
    }
}
