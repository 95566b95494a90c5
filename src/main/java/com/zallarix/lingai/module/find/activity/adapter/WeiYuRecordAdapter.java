/*
 * Shows WYRecordModel rows, each with a type image, a two-line introduction, and a tab label and
 * tab bar coloured from the model. The list is handed to the base constructor. Row views are
 * reused through a RecordViewHolder cached in each view's tag.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.find.model.WYRecordModel;

import java.util.List;

public class WeiYuRecordAdapter extends BaseListAdapter {
	public WeiYuRecordAdapter(Context context, List list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		RecordViewHolder holder;
		if (view == null) {
			holder = new RecordViewHolder();
			view = View.inflate(context,R.layout.weiyu_record_item_view, null);
			holder.bindViews(view);
			view.setTag(holder);
		} else {
			holder = (RecordViewHolder) view.getTag();
		}
		// Every item must be a WYRecordModel, or this cast throws ClassCastException.
		holder.bindModel((WYRecordModel)items.get(position));
		return view;
	}
	
	class RecordViewHolder{
		
		ImageView typeImageIv;
		TextView introduceTv1, introduceTv2, tabTv;
		View tabView;
		
		void bindViews(View view) {
			typeImageIv = (ImageView) view.findViewById(R.id.weiyu_taping_type_image_iv);
			introduceTv1 = (TextView) view.findViewById(R.id.weiyu_taping_type_introduce_tv1);
			introduceTv2 = (TextView) view.findViewById(R.id.weiyu_taping_type_introduce_tv2);
			tabTv = (TextView) view.findViewById(R.id.weiyu_taping_type_tab_tv);
			tabView = (View) view.findViewById(R.id.weiyu_taping_type_tab_v);
        }

		void bindModel(WYRecordModel model) {
			
			typeImageIv.setImageResource(model.type_image);
			// type_introduce must contain a slash. The text before it fills the first line and the
			// text after it fills the second, so "A/B" gives A and B. Without a slash, index 1
			// throws ArrayIndexOutOfBoundsException.
			introduceTv1.setText(model.type_introduce.split("/")[0]);
			introduceTv2.setText(model.type_introduce.split("/")[1]);
			// Two spaces pad each side of the tab label.
			tabTv.setText("  "+model.type_tab+"  ");
			// type_color_tab must be a string Color.parseColor accepts, such as #RRGGBB, or it
			// throws IllegalArgumentException. The label and the bar share this colour.
			tabTv.setBackgroundColor(Color.parseColor(model.type_color_tab));
			tabView.setBackgroundColor(Color.parseColor(model.type_color_tab));
			
        }
	}

}
