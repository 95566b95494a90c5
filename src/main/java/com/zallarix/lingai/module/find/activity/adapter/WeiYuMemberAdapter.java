/*
 * Shows WYMemberModel rows with a head image, a nickname and two counts, voicenum and zannum.
 * getView inflates a row and caches a MemberViewHolder in its tag only when no recycled view is
 * passed in. For every position, it then calls resetState and bindModel on that holder. The holder
 * keeps the model it was last bound to.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.model.WYMemberModel;

public class WeiYuMemberAdapter extends BaseListAdapter {
	public WeiYuMemberAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Every item must be a WYMemberModel, or this cast throws ClassCastException.
		WYMemberModel model = (WYMemberModel)items.get(position);		
		MemberViewHolder holder;
		if (view == null) {
			holder = new MemberViewHolder();
			view = View.inflate(context,R.layout.weiyu_member_item_view, null);
			holder.bindViews(view);
			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}
		// resetState runs before every bind, but its body is empty, so bindModel alone sets the
		// row's contents.
		holder.resetState();
		holder.bindModel(model);
		return view;
	}
	
	class MemberViewHolder implements View.OnClickListener{
		
		ImageView headIv;
		TextView nickTv;
		ImageView musicIv;
		TextView musicTv;
		ImageView zanIv;
		TextView zanTv;
		
		WYMemberModel model;
		
		void resetState() {
        }
		
		void bindViews(View view) {
			headIv = (ImageView) view.findViewById(R.id.weiyu_member_head_iv);
			nickTv = (TextView) view.findViewById(R.id.weiyu_member_nick_tv);
			musicIv = (ImageView) view.findViewById(R.id.weiyu_member_music_iv);
			musicTv = (TextView) view.findViewById(R.id.weiyu_member_music_tv);
			zanIv = (ImageView) view.findViewById(R.id.weiyu_member_zan_iv);
			zanTv = (TextView) view.findViewById(R.id.weiyu_member_zan_tv);
        }

		void bindModel(WYMemberModel model) {
			this.model = model;
			// Appending "" turns a null nickname into the text "null" instead of passing null to
			// setText.
			nickTv.setText(model.nickname+"");
			// The default head photo is passed for both image arguments.
			ImageUtils.displayImageWithPlaceholder(headIv, model.photoUrl,
					R.drawable.default_head_photo, R.drawable.default_head_photo);
			// Each count is shown as its decimal text, so a zannum of 5 shows 5.
			zanTv.setText(model.zannum + "");
			musicTv.setText(model.voicenum + "");
        }

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			default:
				break;
			}
		}
		
	}
	



}
