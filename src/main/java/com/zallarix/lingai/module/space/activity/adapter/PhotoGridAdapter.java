/*
 * Grid adapter over the PhotoItem entries held by BaseListAdapter. Each cell loads its photo from
 * the local path and shows either the checked or the unchecked drawable on two icons.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;

/**
 * The strip of recent gallery photos to pick from: each cell shows a photo and its check mark.
 */
public class PhotoGridAdapter extends BaseListAdapter {

    /** A gallery photo and whether it is picked. */
    public static class PhotoItem {
        public String path;
        public boolean selected;
    }

    public PhotoGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused without a holder, so each call looks up its views by id
            // again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, null);
        }
        PhotoItem item = (PhotoItem) getItem(position);
        ImageUtils.displayImage((ImageView) convertView.findViewById(R.id.imageview_content), "file://" + item.path);
        // Both icons always get the same drawable: topic_check when the item is selected and
        // topic_check_ otherwise.
        int check = item.selected ? R.drawable.topic_check : R.drawable.topic_check_;
        ((ImageView) convertView.findViewById(R.id.imageview_system_icon)).setImageResource(check);
        ((ImageView) convertView.findViewById(R.id.imageview_system_icon2)).setImageResource(check);
        return convertView;
    }
}
