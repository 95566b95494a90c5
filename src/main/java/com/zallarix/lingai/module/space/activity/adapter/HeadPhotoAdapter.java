/*
 * Shows a grid of head photos where at most one position carries a visible check mark. The
 * selection is kept only as an index: setSelectedPosition stores it, every bind compares against
 * it, and getSelectedHead maps it back to a HeadModel. A recycled cell is cleared before it is
 * rebound, and a null head list counts as empty.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.space.model.HeadModel;

import java.util.ArrayList;

public class HeadPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HeadModel> heads;
	/**
	 * -1 means nothing is selected, so getSelectedHead returns null until a position is set.
	 */
	private int selectedPosition = -1;
	
	public HeadPhotoAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.heads = new ArrayList<HeadModel>();
	}
	public HeadModel getSelectedHead() {
		// An index outside the current list returns null instead of throwing, for example a stale
		// index left after setHeads supplied a shorter list.
		if(this.selectedPosition >= 0 && this.selectedPosition < this.heads.size()){
			return this.heads.get(this.selectedPosition); 
		}
		return null;
	}
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	/**
	 * Stores the given list as is, and bind reads each element's url as a HeadModel.
	 */
	public void setHeads(ArrayList heads) {
		this.heads = heads;
	}

	@Override
	public int getCount() {
		return this.heads == null ? 0 : this.heads.size();
	}
	@Override
	public Object getItem(int position) {
		return this.heads.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeadPhotoViewHolder holder;
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.grid_item_image_check, null);
			holder = new HeadPhotoViewHolder();
			holder.initViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (HeadPhotoViewHolder) convertView.getTag();
			// Clears the old photo and hides the check before rebinding, so a reused cell doesn't
			// show the previous item while the new image loads.
			holder.recycle();
		}
		
		holder.bind(position);
		return convertView;
	}
	class HeadPhotoViewHolder{
		public ImageView photoImage;
		public ImageView checkImage;
		public HeadPhotoViewHolder() {
			
		}
		public void recycle(){
			if(this.photoImage!=null){
				this.photoImage.setImageDrawable(null);
			}
			if(this.checkImage!=null){
				this.checkImage.setVisibility(View.GONE);
			}		
		}
		
		public void bind(int position){
			ImageUtils.displayImageWithPlaceholder(this.photoImage, HeadPhotoAdapter.this.heads.get(position).url, R.drawable.default_head_photo, R.drawable.default_head_photo);
			// The check comes from the adapter-wide index on every bind, so a changed selection
			// shows only on rows that are drawn again.
			if(position == HeadPhotoAdapter.this.selectedPosition){
				this.checkImage.setVisibility(View.VISIBLE);
			}else{
				this.checkImage.setVisibility(View.GONE);
			}
		}
		
		public void initViews(View convertView){
			this.photoImage = (ImageView) convertView.findViewById(R.id.imageview_content);
			this.checkImage = (ImageView) convertView.findViewById(R.id.imageview_check);
		}
	}
}
