/*
 * Shows WYTaskModel rows with a title, a description and a 1-based row number. Each row view
 * reuses a TaskViewHolder cached in its tag.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.find.model.WYTaskModel;

public class WeiYuTaskAdapter extends BaseListAdapter {
	
	public WeiYuTaskAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Every item must be a WYTaskModel, or this cast throws ClassCastException.
		WYTaskModel model = (WYTaskModel)items.get(position);
		TaskViewHolder holder;
		if (view == null) {
			holder = new TaskViewHolder();
			view = View.inflate(context,R.layout.weiyu_task_item_view, null);
			holder.bindViews(view);
			view.setTag(holder);
		} else {
			holder = (TaskViewHolder) view.getTag();
		}
		// The number is the position plus one, so the first row shows 1. It follows list order,
		// not any field of the model.
		holder.bindModel(model,position+1);
		return view;
	}
	
	class TaskViewHolder{
		
		TextView titleTv, descTv, indexTv;
		
		void bindViews(View view) {
			titleTv = (TextView) view.findViewById(R.id.weiyu_task_type_tab_tv);
			descTv = (TextView) view.findViewById(R.id.weiyu_task_type_introduce_tv);
			indexTv = (TextView) view.findViewById(R.id.task_index_tv);
        }

		void bindModel(WYTaskModel model,int index) {

			titleTv.setText(model.title);
			descTv.setText(model.desc);
			indexTv.setText(index+"");
        }
	}
	

}
