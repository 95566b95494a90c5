/*
 * Shows the comments of one point in a list. setComments marks the first hot comment and the first
 * ordinary one so that their rows show a section header, and counts the hot comments for the first
 * header. getView reuses row views and their CommentHolder, and on each call binds the comment's
 * data and the click, long-click and like listeners. The holders reach back into the adapter for
 * its context, the point's author and guid, and the shared dialog field, which the listeners fill
 * and dismissDialog closes.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonString;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.PressImgView;

import java.util.ArrayList;

/**
 * 功能：回观点适配器
 */
public class PointCommentAdapter extends BaseListAdapter
{
    /**
     * Holds the latest dialog opened from a row, so only the most recent one can be closed through
     * dismissDialog.
     */
    Dialog dialog;
    /**
     * Id of the point's author. Rows by this user show the host icon, and the id is passed on to
     * the reply screen.
     */
    int pointUserId;
    String pointGuid;
    /**
     * Total comment count shown in the 全部评论 header; it is set from outside through setAllCount and
     * is not derived from the list.
     */
    private int allCount;
    /**
     * Number of comments before the first non-hot one, shown in the 热门评论 header.
     */
    private int hotCount;

    public PointCommentAdapter(Context context, int pointUserId, String pointGuid)
    {
        super(context);
        this.pointUserId = pointUserId;
        this.pointGuid = pointGuid;
        items = new ArrayList<PointPost>();
    }

    public void setAllCount(int allCount)
    {
        this.allCount = allCount;
    }

    /**
     * Sets type on every comment: 1 for the first hot one, 2 for the first non-hot one and 0 for
     * the rest. For flags 1,1,0,0 the types become 1,0,2,0 and hotCount becomes 2. If no comment
     * is non-hot, hotCount stays 0.
     */
    public void setComments(ArrayList data)
    {
        int itemCount = data.size();
        boolean topHad = false;
        boolean bottomHad = false;
        hotCount = 0;
        for (int i = 0; i < itemCount; i++)
        {
            PointPost comment = (PointPost) data.get(i);
            int flag = comment.getFlag().intValue();
            // flag bit 1 marks a hot (top) comment
            if ((flag & 1) == 1)
            {
                if (!topHad)
                {
                    comment.type = 1;
                    topHad = true;
                } else
                {
                    comment.type = 0;
                }
            } else
            {
                if (!bottomHad)
                {
                    // The index of the first non-hot comment equals the number of hot comments
                    // only when all hot comments come first in the list.
                    hotCount = i;
                    comment.type = 2;
                    bottomHad = true;
                } else
                {
                    comment.type = 0;
                }
            }
        }
        // The given list itself becomes items, and the type values are written into its comment
        // objects.
        items = data;
        notifyDataSetChanged();
    }

    public void dismissDialog()
    {
        DialogUtils.dismissDialog(this.dialog);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommentHolder holder = null;
        // A new row view gets its holder once; recycled rows reuse the holder stored in their tag.
        if (convertView == null)
        {
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_point_comment, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (CommentHolder) convertView.getTag();
        }
        holder.bind((PointPost) items.get(position));
        // Listeners are set again on every bind. The click listener is reused for each holder,
        // while a new long-click listener is made each time.
        holder.bindListeners();
        return convertView;
    }

    /**
     * Holds one row's views and the comment the row currently shows. The listeners read comment at
     * click time, so it refers to the last bound comment.
     */
    public class CommentHolder
    {
        // owning adapter, used by the click listeners
        final PointCommentAdapter adapter = PointCommentAdapter.this;
        ImageView zanIcon;
        PointPost comment;
        TextView zanCountView;
        EmoticonTextView contentView;
        View.OnClickListener clickListener = new CommentClickListener(this);
        /**
         * Both callbacks cast the adapter's context to Activity, so the adapter must be built with
         * an Activity context or creating a holder throws ClassCastException.
         */
        BaseHttpTask zanCallback = new LikeCallback(this,
                (Activity)context);
        BaseHttpTask deleteCallback = new DeleteCallback(this,
                (Activity)context);

        private PressImgView headImage;
        private ImageView levelIcon;
        private ImageView hostIcon;
        private TextView nameView;
        private TextView userInfoView;

        private View commentTimeLayout;
        private TextView timeView;
        private EmoticonTextView quoteView;
        private TextView replyView;

        private TextView titleView;
        private View clickLayout;

        public void bindListeners()
        {
            clickLayout.setOnClickListener(this.clickListener);
            headImage.setOnClickListener(this.clickListener);
            zanIcon.setOnClickListener(this.clickListener);
            contentView.setOnLongClickListener(new CommentLongClickListener(this));
        }

        public void bindViews(View view)
        {
            titleView = (TextView) view.findViewById(R.id.tv_item_tag);
            clickLayout = (View) view.findViewById(R.id.click_layout);
            headImage = (PressImgView) view.findViewById(R.id.point_head_image);
            levelIcon = (ImageView) view.findViewById(R.id.imageview_head_level);
            hostIcon = (ImageView) view.findViewById(R.id.iv_point_host);
            nameView = (TextView) view.findViewById(R.id.tv_nick);
            userInfoView = (TextView) view.findViewById(R.id.point_userinfo_text);

            commentTimeLayout = (View) view.findViewById(R.id.comment_time_layout);
            timeView = (TextView) view.findViewById(R.id.tv_comment_time);

            contentView = (EmoticonTextView) view.findViewById(R.id.tv_comment_content);
            quoteView = (EmoticonTextView) view.findViewById(R.id.tv_quote_content);
            replyView = (TextView) view.findViewById(R.id.tv_comment_reply);
            zanCountView = (TextView) view.findViewById(R.id.tv_comment_zan);
            zanIcon = (ImageView) view.findViewById(R.id.iv_comment_zan);
        }

        /**
         * Fills the row from the comment; the header is shown only for types 1 and 2, as set by
         * setComments.
         */
        public void bind(PointPost comment)
        {
            this.comment = comment;
            if (comment.type == 1)
            {
                titleView.setText("热门评论(" + hotCount + "条)");
                titleView.setVisibility(View.VISIBLE);
            } else if (comment.type == 2)
            {
                titleView.setText("全部评论(" + allCount + "条)");
                titleView.setVisibility(View.VISIBLE);
            } else
            {
                titleView.setVisibility(View.GONE);
            }
            // bind user info
            User user = comment.getUser();
            // When the comment has no user, the name, info, avatar, badge and host views keep
            // whatever the recycled row had.
            if (user != null)
            {
                nameView.setText(user.getName());
                String userInfo = user.age + "岁 "
                        + user.province + " "
                        + user.city;
                userInfoView.setText(userInfo);
                ImageUtils.displayCircleImage(headImage, user.photo, 1000);
                // Level 14 and above shows the badge and colors the name by gender, with gender 0
                // using the male drawable and color; lower levels hide the badge and use a fixed
                // color.
                if (user.level >= 14)
                {
                    if (user.gender == 0)
                    {
                        levelIcon.setBackgroundResource(R.drawable.svip_male);
                        nameView.setTextColor(context.getResources().getColor(R.color.male_name_color));
                    } else
                    {
                        levelIcon.setBackgroundResource(R.drawable.svip_female);
                        nameView.setTextColor(context.getResources().getColor(R.color.female_name_color));
                    }
                    levelIcon.setVisibility(View.VISIBLE);
                } else
                {
                    levelIcon.setVisibility(View.GONE);
                    nameView.setTextColor(Color.parseColor("#576b95"));
                }
                if (user.id == pointUserId)
                {
                    hostIcon.setVisibility(View.VISIBLE);
                } else
                {
                    hostIcon.setVisibility(View.GONE);
                }
            }
            if (comment.getReplyUser() != null)
            {
                String replyName = comment.getReplyUser().getName();
                // The quoted line starts with the two characters 回复, so the name runs from
                // character 2 to 2 plus its length; for a 3-character name the span covers 2 to 5.
                String content = "回复" + replyName + "：" + comment.getReplycontent();
                EmoticonString es = EmoticonString.parseAll(context, content, -1);
                int replyColor = Color.parseColor("#576b95");
                // The reply name gets the same level and gender colors as the author's name.
                if (comment.getReplyUser().level >= 14)
                {
                    if (comment.getReplyUser().gender == 0)
                    {
                        replyColor = context.getResources().getColor(R.color.male_name_color);
                    } else
                    {
                        replyColor = context.getResources().getColor(R.color.female_name_color);
                    }
                } else
                {
                    replyColor = Color.parseColor("#576b95");
                }
                es.setSpan(new ForegroundColorSpan(replyColor), 2, 2 + replyName.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                quoteView.setEmoticonString(es);
                quoteView.setVisibility(View.VISIBLE);
            } else
            {
                quoteView.setVisibility(View.GONE);
            }
            commentTimeLayout.setVisibility(View.VISIBLE);
            timeView.setText(comment.getTimedesc());
            EmoticonHelper.setEmoticonText(context, contentView, comment.getContent(), -1);
            zanCountView.setText(comment.getLaudnum() + "");
            // An islaud value of 1 shows the liked icon; any other value shows the plain one.
            if (comment.getIslaud() == 1)
            {
                zanIcon.setImageResource(R.drawable.list_guandian_icon06_);
            } else
            {
                zanIcon.setImageResource(R.drawable.list_guandian_icon06);
            }
        }
    }
}
