/*
 * Shows PointSortItem entries as rows with a category icon, an optional marker image, a title and
 * a description. getView inflates each row once and keeps a PointSortHolder in its tag. bind
 * copies the item's category, title and desc into the holder as well as into the views. setItems
 * swaps in a caller's list.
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
import com.zallarix.lingai.module.point.model.PointSortItem;

import java.util.ArrayList;

public class PointSortAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public class PointSortHolder {
        /**
         * These public fields mirror the last bound item, so code holding a row view can read them
         * through getTag without the adapter's list.
         */
        public int category;
        public String desc;
        private ImageView hotView;
        private ImageView iconView;
        public String title;
        private TextView titleView;
        private TextView descView;

        public void bind(PointSortItem item) {
            this.category = item.category;
            this.title = item.title;
            this.desc = item.desc;
            // Categories 1 to 5 each pick their own icon. Any other category leaves the icon view
            // showing whatever it last held.
            switch (item.category) {
                case 1:
                    this.iconView.setImageResource(R.drawable.icons_tips_01);
                    break;
                case 2:
                    this.iconView.setImageResource(R.drawable.icons_tips_02);
                    break;
                case 3:
                    this.iconView.setImageResource(R.drawable.icons_tips_03);
                    break;
                case 4:
                    this.iconView.setImageResource(R.drawable.icons_tips_04);
                    break;
                case 5:
                    this.iconView.setImageResource(R.drawable.icons_tips_05);
                    break;
                default:
                    break;
            }
            // Only flag 1 shows the marker image (View.VISIBLE is 0, View.GONE is 8); every other
            // flag hides it.
            if (item.flag == 1) {
                this.hotView.setVisibility(0);
            } else {
                this.hotView.setVisibility(8);
            }
            this.titleView.setText(item.title);
            this.descView.setText(item.desc);
        }

        public void bindViews(View view) {
            this.iconView = (ImageView) view.findViewById(R.id.iv_item_type);
            this.hotView = (ImageView) view.findViewById(R.id.iv_hot);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.descView = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

    public PointSortAdapter(Context context) {
        this.context = context;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        PointSortItem item = (PointSortItem) this.items.get(position);
        PointSortHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_point_sort, null);
            viewHolder = new PointSortHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PointSortHolder) convertView.getTag();
        }
        viewHolder.bind(item);
        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, and does not call notifyDataSetChanged, so the
     * caller has to trigger the refresh. A null list would make getCount throw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }
}
