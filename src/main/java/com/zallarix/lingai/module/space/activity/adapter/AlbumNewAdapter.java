/*
 * Shows albums in a grid where the first cell is an entry for creating an album and every later
 * cell shows one album's cover and name. The constructor places a blank AlbumModel before a copy
 * of the given albums, so position 0 is always the entry cell and input album i sits at position i
 * + 1. Cells are square, sized from the display width, and recycled through an AlbumHolder in the
 * view tag. The holder switches between the two layouts held in the same inflated view.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.device.DisplayUtil;
import com.zallarix.lingai.module.space.model.AlbumModel;
import com.zallarix.lib.imageutil.ScreenMetrics;

import java.util.ArrayList;

/**
 * 个人相册网格适配器，第一项为新建相册入口
 */
public class AlbumNewAdapter extends BaseAdapter {

	private ArrayList albums;
	public Context context;

	public AlbumNewAdapter(Context context, ArrayList albums) {
		this.context = context;
		// A new list is built, so later changes to the caller's list do not reach the grid, and
		// albums is never null after construction.
		this.albums = new ArrayList();
		this.albums.add(new AlbumModel());
		this.albums.addAll(albums);
	}

	@Override
	public int getCount() {
		return albums != null ? albums.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return albums != null ? albums.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_user_ablum, null);
			int width = (int) DisplayUtil.getMetricsWidth();
			// The multiplication comes before the division to keep integer precision: a 1080-wide
			// display gives 1080 * 157 / 360 = 471 pixels per side.
			width = width * 157 / 360;
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			holder = new AlbumHolder();
			holder.findViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AlbumHolder) convertView.getTag();
		}

		holder.bindData(position);
		holder.onBindPosition(position);
		return convertView;
	}

	class AlbumHolder {

		private LinearLayout newAlbumLayout;
		private RelativeLayout userAlbumLayout;
		private ImageView coverImage;
		private TextView nameText;

		private void bindData(int position) {
			// Position 0 is the placeholder added by the constructor, so it shows the new-album
			// layout and its model is never read.
			if (position == 0) {
				newAlbumLayout.setVisibility(View.VISIBLE);
				userAlbumLayout.setVisibility(View.GONE);
			} else {
				newAlbumLayout.setVisibility(View.GONE);
				userAlbumLayout.setVisibility(View.VISIBLE);
				// Both branches set the image, so a recycled cell never keeps an older cover; an
				// album without bgUri gets the default picture.
				if (((AlbumModel) albums.get(position)).bgUri == null) {
					coverImage.setImageResource(R.drawable.pic_img_default);
				} else {
					ImageUtils.displayRoundedImageWithCallback(coverImage, ((AlbumModel) albums.get(position)).bgUri,
							R.drawable.bg_img_loading_square, R.drawable.bg_img_loading_square, 0,
							ImageUtils.createCenterCropListener());
				}
				nameText.setText(((AlbumModel) albums.get(position)).name);
			}
		}

		private void onBindPosition(int position) {

		}

		private void findViews(View view) {
			newAlbumLayout = (LinearLayout) view.findViewById(R.id.layout_new_ablum);
			userAlbumLayout = (RelativeLayout) view.findViewById(R.id.layout_user_ablum);
			coverImage = (ImageView) view.findViewById(R.id.iv_cover_photo);
			nameText = (TextView) view.findViewById(R.id.tv_ablum_name);

			ViewGroup.LayoutParams params = coverImage.getLayoutParams();
			// The cover height is 130/360 of the screen width, which is 390 pixels on a 1080-wide
			// screen, a little less than the 471-pixel cell.
			params.height = (int) (ScreenMetrics.getScreenWidth() * 130.0F / 360.0F);
			coverImage.setLayoutParams(params);
		}
	}

}
