/*
 * Shows a user's photos as a grid of square cells, three across, loading each photo's midUrl image
 * into the cell. Cells are recycled through a PhotoHolder kept in the view tag. Each bind sets the
 * photo and attaches a new PhotoClickListener, which reads this adapter's photos, context and user
 * to open a preview. setPhotos replaces the list and appendPhotos adds to the current one, so
 * setPhotos has to be given a list before any append.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.device.DisplayUtil;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

    Context context;
    ArrayList photos;
    User user;
    private int itemSize;
    private LayoutInflater inflater;

    public AlbumAdapter(Context context, User user) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.user = user;
        // The cell side is a third of the display width minus 8 pixels, truncated to int; on a
        // 1080-wide display, 1080 / 3 - 8 = 352.
        itemSize = (int) (DisplayUtil.getMetricsWidth() / 3.0F - 8.0F);
    }

    public void setPhotos(ArrayList result) {
        // The caller's list is kept as is, so later appends also change that caller's list.
        photos = result;
        notifyDataSetChanged();
    }

    public void appendPhotos(ArrayList result) {
        // A null page is ignored and no refresh is issued.
        if (result != null) {
            this.photos.addAll(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photos != null ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        // Only new cells get the fixed square size and a holder; recycled cells reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_userablum_gridview_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder = new PhotoHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }

        holder.bindPhoto(position);
        // The click listener is replaced on every bind, so a recycled cell opens the photo at its
        // current position.
        holder.bindClick(position);
        return convertView;
    }

    class PhotoHolder {
        // 供点击监听访问所属适配器
        final AlbumAdapter outer = AlbumAdapter.this;

         private ImageView imageView;
        private TPhoto photo;

         private void bindPhoto(int position) {
            // Every element of photos must be a TPhoto for this cast to work.
            photo = (TPhoto) photos.get(position);
            ImageUtils.displayRoundedImageWithCallback(imageView, photo.midUrl, R.drawable.bg_img_loading_square, R.drawable.bg_img_loading_square, 0, ImageUtils.createCenterCropListener());

        }

         private void findViews(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
        }

         private void bindClick(final int position) {
            imageView.setOnClickListener(new PhotoClickListener(this, position));

        }
    }
}
