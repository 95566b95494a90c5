/*
 * Toggles selection of a tapped grid image, then refreshes the tile's check mark and the preview
 * button's label. The item view's tag carries the image path, and views without a tag are ignored.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zallarix.lingai.R;

class LocalImageItemClickListener implements AdapterView.OnItemClickListener {

    final LocalImageActivity activity;

    LocalImageItemClickListener(LocalImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position,
                            long id) {
        if (v.getTag() != null) {
            String string = (String) v.getTag();
            // The result of toggleSelection picks the icon: true shows checkDrawable and false
            // shows checkDrawableAlt.
            boolean contained = activity.toggleSelection(string);
            if (contained) {
                ImageView selectImageView = (ImageView) v.findViewById(R.id.system_album_select_gridview_item_select_imageview);
                selectImageView.setImageDrawable(activity.checkDrawable);
            } else {
                ImageView selectImageView = (ImageView) v.findViewById(R.id.system_album_select_gridview_item_select_imageview);
                selectImageView.setImageDrawable(activity.checkDrawableAlt);
            }
            // The label reflects the count after the toggle. With 3 selected it reads 预览(3) in
            // light green. With 0 it is plain 预览 in gray.
            int size = activity.selectedPaths.size();
            String text = "预览";
            if (size > 0) {
                text = text + "(" + size + ")";
                activity.previewButton.setTextColor(activity.getResources().getColor(R.color.light_green));
            } else {
                activity.previewButton.setTextColor(activity.getResources().getColor(R.color.text_color_black_gray));
            }
            activity.previewButton.setText(text);
        }
    }
}
