/*
 * Feeds a ListView with PointMineDetailItem rows, choosing each row's wording by a mode fixed in
 * the constructor. getView inflates a row once, stores a MineDetailHolder in its tag and reuses
 * that holder for recycled rows. bind then fills the holder's views according to mode. Callers
 * change the public items list directly, and the adapter only shows those changes after
 * notifyDataSetChanged.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.point.model.PointMineDetailItem;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;

import java.util.ArrayList;

public class MineDetailAdapter extends BaseAdapter {
    private Context context;
    public ArrayList items;
    /**
     * Applies to every row. 0 gives reply and like notices, 1 to 3 give fixed headings, and 4
     * gives the user's own actions. Any other value leaves the row's views unbound.
     */
    private int mode;

    public class MineDetailHolder {
        private EmoticonTextView firstText;
        private EmoticonTextView secondText;
        private TextView timeText;
        private ImageView unreadIcon;
        private TextView typeText;

        public void bind(PointMineDetailItem item) {
            switch (MineDetailAdapter.this.mode) {
                case 0:
                    // actiontype 1 makes a reply notice and 3 a like notice. If forguid equals the
                    // post's guid, the action targeted the post itself; otherwise it targeted one
                    // of its comments.
                    if (item.actiontype == 1) {
                        if (item.forguid.equals(item.item.guid)) {
                            this.typeText.setText(item.comment.user.getName() + "回复您的帖子：");
                        } else {
                            this.typeText.setText(item.comment.user.getName() + "回复您的评论：");
                        }
                    } else if (item.actiontype == 3) {
                        if (item.forguid.equals(item.item.guid)) {
                            this.typeText.setText(item.comment.user.getName() + "赞了您的帖子：");
                        } else {
                            this.typeText.setText(item.comment.user.getName() + "赞了您的评论：");
                        }
                    }
                    // Strips single-digit photo placeholders from the title, so "Hi[#photo2#] all"
                    // becomes "Hi all". A tag such as "[#photo12#]" has two digits and is kept.
                    this.firstText.setText(item.item.title.replaceAll("\\[#photo\\d#\\]", ""));
                    // 8 and 0 are View.GONE and View.VISIBLE. The second line is hidden in this
                    // mode, and the unread mark is hidden only when the comment's flag is 4.
                    this.secondText.setVisibility(8);
                    this.timeText.setText(item.timeDesc);
                    if (item.comment.flag == 4) {
                        this.unreadIcon.setVisibility(8);
                        return;
                    } else {
                        this.unreadIcon.setVisibility(0);
                        return;
                    }
                case 1:
                    this.typeText.setText("我的草稿");
                    this.firstText.setText(item.item.title);
                    // Here the title is shown as-is. The placeholders are stripped from the body
                    // instead, which goes through EmoticonHelper rather than setText.
                    EmoticonHelper.setEmoticonText(MineDetailAdapter.this.context, this.secondText, item.item.content.replaceAll("\\[#photo\\d#\\]", ""), -1);
                    this.timeText.setText(item.timeDesc);
                    return;
                case 2:
                    this.typeText.setText("我发布的");
                    this.firstText.setText(item.item.title);
                    EmoticonHelper.setEmoticonText(MineDetailAdapter.this.context, this.secondText, item.item.content.replaceAll("\\[#photo\\d#\\]", ""), -1);
                    this.timeText.setText(item.timeDesc);
                    return;
                case 3:
                    this.typeText.setText("我收藏的");
                    this.firstText.setText(item.item.title);
                    EmoticonHelper.setEmoticonText(MineDetailAdapter.this.context, this.secondText, item.item.content.replaceAll("\\[#photo\\d#\\]", ""), -1);
                    this.timeText.setText(item.timeDesc);
                    return;
                case 4:
                    // In own-action rows, 1 reads as a reply and 3 as a like; any other actiontype
                    // gets a generic label.
                    if (item.actiontype == 1) {
                        this.typeText.setText("你回复了帖子");
                    } else if (item.actiontype == 3) {
                        this.typeText.setText("你赞了帖子");
                    } else {
                        this.typeText.setText("你参与的");
                    }
                    this.firstText.setText(item.item.title);
                    EmoticonHelper.setEmoticonText(MineDetailAdapter.this.context, this.secondText, item.item.content.replaceAll("\\[#photo\\d#\\]", ""), -1);
                    this.timeText.setText(item.timeDesc);
                    return;
                default:
                    return;
            }
        }

        public void bindViews(View view) {
            this.typeText = (TextView) view.findViewById(R.id.tv_type);
            this.timeText = (TextView) view.findViewById(R.id.tv_time_tips);
            this.firstText = (EmoticonTextView) view.findViewById(R.id.tv_first);
            this.secondText = (EmoticonTextView) view.findViewById(R.id.tv_second);
            this.unreadIcon = (ImageView) view.findViewById(R.id.iv_unread_tips);
        }
    }

    public MineDetailAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        this.items = new ArrayList();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses convertView when the list hands one back, so bindViews runs once per inflated row
     * while bind runs for every position. Inflating with a null parent means the layout root's own
     * layout parameters are not applied.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        PointMineDetailItem item = (PointMineDetailItem) this.items.get(position);
        MineDetailHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.listitem_point_mine_detail, null);
            viewHolder = new MineDetailHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MineDetailHolder) convertView.getTag();
        }
        viewHolder.bind(item);
        return convertView;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits through it change what getCount and
     * getView see.
     */
    public ArrayList getItems() {
        return this.items;
    }
}
