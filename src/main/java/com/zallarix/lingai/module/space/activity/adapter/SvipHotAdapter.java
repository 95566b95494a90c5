/*
 * Adapter over the SvipItem entries stored by BaseListAdapter; each row's svip_title text is set
 * to its item's title.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.space.model.SvipItem;

import java.util.List;

/**
 * The SVIP privileges, one title a row.
 */
public class SvipHotAdapter extends BaseListAdapter {

    public SvipHotAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the items and redraws the list. Every item must be an SvipItem, because getView
     * casts each one.
     */
    public void setData(List items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused from convertView, so each call sets only the title text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_svip_hot, null);
        }
        ((TextView) convertView.findViewById(R.id.svip_title)).setText(((SvipItem) getItem(position)).title);
        return convertView;
    }
}
