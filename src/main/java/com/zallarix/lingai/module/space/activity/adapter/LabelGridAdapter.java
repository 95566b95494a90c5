/*
 * Shows the labels of one group as a grid, colored with the LabelStyle the group adapter passes
 * in. Each label's on field picks the selected or the normal resources, and the displayed state is
 * stored as a Boolean tag on the text view. LabelItemClickListener reads and flips that tag when a
 * cell is tapped.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.model.LabelNewModel;

import java.util.ArrayList;

public class LabelGridAdapter extends BaseAdapter {
	private Context context;
	private int index;
	/**
	 * Every element is cast to LabelNewModel.Label in bind, and the list is kept by reference.
	 */
	private ArrayList labels;
	private LabelGroupAdapter.LabelStyle style;
	
	public LabelGridAdapter(Context context,int index,ArrayList labels,LabelGroupAdapter.LabelStyle style){
		this.context=context;
		this.index=index;
		this.labels=labels;
		this.style = style;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelGridViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(this.context).inflate(R.layout.grid_item_lable, null);
			holder=new LabelGridViewHolder();
			holder.initViews(convertView);
			convertView.setTag(holder);
		}else{
			holder=(LabelGridViewHolder)convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	class LabelGridViewHolder{
		private TextView labelText;
		private LinearLayout layout;
		private void bind(int position) {
			// on equal to 1 picks the selected background and text color; any other value picks
			// the normal pair.
			if(labels != null && ((LabelNewModel.Label)labels.get(position)).on == 1) {
				this.layout.setBackgroundResource(style.selectedBgRes);
				this.labelText.setTextColor(Color.parseColor(style.selectedTextColor));
				// LabelItemClickListener reads this tag to decide whether a tap selects or
				// deselects the cell, so it has to match the colors just applied.
				labelText.setTag(new Boolean(true));
			}
			else {
				this.layout.setBackgroundResource(style.bgRes);
				this.labelText.setTextColor(Color.parseColor(style.textColor));
				labelText.setTag(new Boolean(false));
			}
			labelText.setText(((LabelNewModel.Label)labels.get(position)).name);
		}
		private void initViews(View convertView) {
			labelText = (TextView) convertView.findViewById(R.id.tv_lable);
			layout=(LinearLayout) convertView.findViewById(R.id.layout_lable);
		}
		
	}

}
