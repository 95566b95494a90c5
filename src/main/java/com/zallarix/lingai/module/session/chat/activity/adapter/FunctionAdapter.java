/*
 * Shows menu entries as adapter cells, each with the label and icon taken from a ChatMenuItem. It
 * uses a view holder, so recycled cells skip layout inflation and view lookups.
 */
package com.zallarix.lingai.module.session.chat.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.session.chat.message.ChatMenuItem;

import java.util.List;

/**
 * 更多菜单
 */
public class FunctionAdapter extends BaseListAdapter {

    public FunctionAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its holder is stored as the view tag. A recycled cell gets
        // its holder back from that tag, so the tag must not be replaced elsewhere.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_function, null);
            holder = new ViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind((ChatMenuItem) items.get(position));
        return convertView;
    }


    /**
     * Caches the three child views of one cell so bind only sets data.
     */
    class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView newBadgeView;

        public void findViews(View v) {
            nameView = (TextView) v.findViewById(R.id.tv_name);
            iconView = (ImageView) v.findViewById(R.id.iv_icon);
            newBadgeView = (ImageView) v.findViewById(R.id.iv_new);
        }

        public void bind(ChatMenuItem item) {
            nameView.setText(item.getLabel());
            iconView.setImageResource(item.getIconRes());
            // The badge is hidden for every item, whatever the item holds.
            newBadgeView.setVisibility(View.GONE);
        }
    }
}
