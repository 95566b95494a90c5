/*
 * Shows string labels as rows whose backgrounds cycle through seven drawables by position.
 * setLabelArray pads short arrays with empty strings up to 15 entries, and bind turns each empty
 * string into an invisible slot that still takes its space. The editable flag decides whether
 * non-empty rows show their delete text.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    private boolean editable = false;
    /**
     * Starts empty, so getCount returns 0 before any labels are set.
     */
    private List labels = new ArrayList();
    public LabelAdapter(Context context, boolean editable) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.editable = editable;
    }

    private void applyBackground(RelativeLayout layout, int position, TextView labelText) {
        // The position is taken modulo 7, so position 9 gives 2 and uses bg_lable2, the same
        // background as position 2.
        switch (position % 7) {
        case 0:
            layout.setBackgroundResource(R.drawable.bg_lable0);
            break;
        case 1:
            layout.setBackgroundResource(R.drawable.bg_lable1);
            break;
        case 2:
            layout.setBackgroundResource(R.drawable.bg_lable2);
            break;
        case 3:
            layout.setBackgroundResource(R.drawable.bg_lable3);
            break;
        case 4:
            layout.setBackgroundResource(R.drawable.bg_lable4);
            break;
        case 5:
            layout.setBackgroundResource(R.drawable.bg_lable5);
            break;
        case 6:
            layout.setBackgroundResource(R.drawable.bg_lable6);
            break;
        }
    }
    
    /**
     * Builds a new list from the array, so later changes to the array don't reach the adapter; a
     * null array throws at labels.length. Example: 4 labels get 11 empty strings, for 15 entries
     * in all, while 20 labels stay at 20 with no padding.
     */
    public void setLabelArray(String[] labels) {
    	this.labels = new ArrayList();
    	for(int i=0;i<labels.length;i++) {
    		this.labels.add(labels[i]);
    	}
    	if(labels.length<15) {
    		for(int i=labels.length;i<15;i++) {
    			this.labels.add("");
    		}
    	}
    }
    
    /**
     * Takes the list as is, with no padding, and getView casts every element to String.
     */
    public void setLabels(List labels) {
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.labels.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder = null;
        String label = (String) labels.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_lable, null);
            holder = new LabelViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }
        holder.bind(label, position);
        return convertView;
    }

    class LabelViewHolder {
        RelativeLayout layout;
        TextView labelText;
        TextView deleteText;

        public LabelViewHolder() {
            super();
        }

        public void initViews(View convertView) {
            layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            labelText = (TextView) convertView.findViewById(R.id.text);
            deleteText = (TextView) convertView.findViewById(R.id.del);
        }

        public void bind(String label, int position) {
            labelText.setText(label);
            // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining rows hold
            // their places; the background is reset so a recycled row drops its colored one.
            if (label.equals("")) {
                layout.setVisibility(View.INVISIBLE);
                layout.setBackgroundResource(R.drawable.corners_bg_white);
            } else {
                layout.setVisibility(View.VISIBLE);
                // The delete text shows only for non-empty labels in an editable adapter.
                if (LabelAdapter.this.editable) {
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    deleteText.setVisibility(View.GONE);
                }

                applyBackground(layout, position, labelText);
            }
        }
    }

}
