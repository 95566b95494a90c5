/*
 * Shows each user of the list as a round photo in a gallery item, reusing row views through a
 * holder kept in the view's tag. The list is held by BaseListAdapter as items, and every entry is
 * cast to User.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.view.imageview.PressImgView;

import java.util.List;

public class ZanPeopleAdapter extends BaseListAdapter {

	private LayoutInflater inflater;

	public ZanPeopleAdapter(Context context, List list) {
		super(context, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZanPeopleViewHolder holder;
		View view;
		// A new view is inflated only when there is nothing to reuse.
		if (convertView == null) {
			holder = new ZanPeopleViewHolder();
			view = inflater.inflate(R.layout.view_trends_item_zan_people_gallery_item, null);
			holder.bindViews(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ZanPeopleViewHolder) view.getTag();
		}
		// Rebinds on every call, so a recycled view shows the photo of the user at this position.
		holder.bindUser((User) items.get(position));
		return view;
	}

	class ZanPeopleViewHolder {

		User user;
		PressImgView photoView;

		void bindViews(View convertView) {
			photoView = (PressImgView) convertView.findViewById(R.id.trends_item_zan_people_gallery_item_image);
		}

		void bindUser(User user) {
			this.user = user;
			ImageUtils.displayCircleImage(photoView, this.user.photo, 100);
		}
	}
}
