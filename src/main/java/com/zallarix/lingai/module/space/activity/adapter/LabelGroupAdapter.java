/*
 * Shows label groups as list rows, each with a colored divider, an icon, the group title and a
 * nested grid backed by its own LabelGridAdapter. The colors and drawables come from a map keyed
 * by group title; a title missing from the map leaves that row's views unbound. Each row's grid
 * gets a LabelItemClickListener that adds and removes names in selectedLabels, the caller's list,
 * which is how taps are reported back.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.module.space.model.LabelNewModel;
import com.zallarix.lingai.view.gridview.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LabelGroupAdapter extends BaseAdapter {
	/**
	 * The caller's list of selected label names; LabelItemClickListener changes it in place
	 * through the holder.
	 */
	ArrayList selectedLabels;
	Context context;
	private ArrayList groups;
	private Map styles;//不同组别的颜色
	private ArrayList pendingLabels;

	public LabelGroupAdapter(Context context,ArrayList groups,ArrayList pendingLabels,ArrayList selectedLabels){
		this.context=context;
		this.groups=groups;
		this.pendingLabels=pendingLabels;
		this.selectedLabels=selectedLabels;
		// Each style takes, in order, the divider color, icon, normal background, selected
		// background, normal text color and selected text color. A key has to equal a group's
		// title exactly to be found.
		this.styles=new HashMap();
		this.styles.put("职业", new LabelStyle("#FFD17E",R.drawable.icon_job,R.drawable.label_yellow,R.drawable.label_yellow_p,"#FFD17E","#C99323"));
		this.styles.put("兴趣", new LabelStyle("#F7B0B0",R.drawable.ico_hobit,R.drawable.lable_pink,R.drawable.lable_pink_p,"#FFCFCF","#C96767"));
		this.styles.put("个性", new LabelStyle("#F7B0EF",R.drawable.icon_smile,R.drawable.lable_purple_red,R.drawable.lable_purple_red_p,"#F7B0EF","#C95DBD"));
		this.styles.put("星座", new LabelStyle("#C0B0F7",R.drawable.icon_stars,R.drawable.lable_purple,R.drawable.lable_purple_p,"#C0B0F7","#937FD7"));
		this.styles.put("其他", new LabelStyle("#7EDFFF",R.drawable.icon_other,R.drawable.lable_blue,R.drawable.lable_blue_p,"#7EDFFF","#239FC9"));
	}
	@Override
	public int getCount() {
		return this.groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so groups can only be read from the list the caller
		// passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelGroupViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(this.context).inflate(R.layout.list_item_mylable, null);
			holder=new LabelGroupViewHolder();
			holder.initViews(convertView);
			convertView.setTag(holder);
		}else{
			holder=(LabelGroupViewHolder)convertView.getTag();
		}
		// bind sets the holder's style before the listener is attached; the listener keeps this
		// holder and reads that style when a cell is tapped.
		holder.bind(position);
		holder.bindItemClick(position);
		return convertView;
	}

	//保存一些不同组别的特殊属性
	public class LabelStyle{
		public String bgColor;
		public int iconRes;
		public int bgRes;
		public int selectedBgRes;
		public String textColor;
		public String selectedTextColor;

		public LabelStyle(String bgColor, int iconRes, int bgRes, int selectedBgRes,String textColor,String selectedTextColor) {
			super();
			this.bgColor = bgColor;
			this.iconRes = iconRes;
			this.bgRes = bgRes;
			this.selectedBgRes = selectedBgRes;
			this.textColor = textColor;
			this.selectedTextColor = selectedTextColor;
		}
	}
	class LabelGroupViewHolder {
		// Owning adapter, reached by the item click listener
		final LabelGroupAdapter adapter = LabelGroupAdapter.this;
		private View divider;
		private ImageView typeIcon;
		private TextView typeName;
		private WrapHeightGridView gridView;
		private LinearLayout gridLayout;
		private LabelGridAdapter labelAdapter;
		/**
		 * Package-visible so LabelItemClickListener can read the same colors the grid was drawn
		 * with.
		 */
		LabelStyle style;

		private void bind(int position) {
			// The style map returns null for an unknown title, and then the whole block is
			// skipped, so a recycled row keeps the views of the group it showed before.
			style = (LabelStyle)LabelGroupAdapter.this.styles.get(((LabelNewModel)groups.get(position)).title);
			if(style!=null){
				this.divider.setBackgroundColor(Color.parseColor(style.bgColor));
				this.typeIcon.setImageResource(style.iconRes);
				this.typeName.setText(((LabelNewModel)groups.get(position)).title);

				// A new grid adapter is built on every bind; selection state lives in each Label's
				// on field and the cell tags, not in the grid adapter.
				labelAdapter=new LabelGridAdapter(context, position, ((LabelNewModel)groups.get(position)).labels,style);
				this.gridView.setAdapter(labelAdapter);
				// A transparent selector removes the default press highlight, so only the label's
				// own background shows whether it is selected.
				this.gridView.setSelector(new ColorDrawable(0x00000000));

				// 重新设置grid view的宽度

				ViewGroup.LayoutParams params = gridView.getLayoutParams();
				// Example: at density 2 the threshold is 668 px, so a 720 px screen gets a 540 px
				// grid with the layout's own column count, while a 640 px screen gets 2 columns at
				// 400 px.
				if(Dimens.ScreenUtils.getScreenWidth() > 334.0F * Dimens.ScreenUtils.density ) {
					params.width = (int)(270.0F * Dimens.ScreenUtils.density);
					gridView.setLayoutParams(params);
				}
				else {
					gridView.setNumColumns(2);
					params.width = (int)(200.0F * Dimens.ScreenUtils.density);
					gridView.setLayoutParams(params);
				}


			}
		}


		private void initViews(View convertView) {
			this.divider = convertView.findViewById(R.id.divider_left);
			this.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
			this.typeName = (TextView) convertView.findViewById(R.id.tv_type_name);
			this.gridView = (WrapHeightGridView) convertView.findViewById(R.id.gridview_lables);
			this.gridLayout = (LinearLayout) convertView.findViewById(R.id.layout_gridview);

		}
		private void bindItemClick(int position) {
			// A new listener is attached on every getView so it holds this holder and the style it
			// last bound.
			this.gridView.setOnItemClickListener(new LabelItemClickListener(this));
		}
	}
}
