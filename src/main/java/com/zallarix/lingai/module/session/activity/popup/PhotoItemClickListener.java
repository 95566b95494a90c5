/*
 * Toggles selection of a tapped thumbnail in the photo dialog and keeps PhotoItem.selected and the
 * shared selectedPaths list in step. It swaps both check icons and recentres the list on the
 * tapped item. It then relabels the preview button with the current count, or sets it back to the
 * camera label when nothing is selected. At most 9 paths may be selected, and a tap beyond that
 * only shows a toast.
 */
package com.zallarix.lingai.module.session.activity.popup;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallarix.lingai.R;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoListUpdater updater;

    PhotoItemClickListener(PhotoListUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onItemClick(AdapterView a, View v, int position, long id) {
        ImageView systemIcon = (ImageView) v.findViewById(R.id.imageview_system_icon);
        ImageView systemIcon2 = (ImageView) v.findViewById(R.id.imageview_system_icon2);

        if (updater.photos.get(position).selected) {
            updater.photos.get(position).selected = false;
            systemIcon.setImageResource(R.drawable.topic_check_);
            systemIcon2.setImageResource(R.drawable.topic_check_);
            //从选择数组中删除
            for (int i = 0; i < updater.selectedPaths.size(); i++) {
                if (updater.photos.get(position).path.equals(updater.selectedPaths.get(i))) {
                    updater.selectedPaths.remove(i);
                    break;
                }
            }
        } else {
            // Checked before adding: at size 8 the ninth photo is accepted, and at size 9 the
            // tenth is refused with no state change. Duration 0 is Toast.LENGTH_SHORT.
            if (updater.selectedPaths.size() >= 9) {
                Toast.makeText(updater.scanThread.activity, "一次最多发送9张图片", 0).show();
                return;
            }
            updater.photos.get(position).selected = true;
            updater.selectedPaths.add(updater.photos.get(position).path);

            systemIcon.setImageResource(R.drawable.topic_check);
            systemIcon2.setImageResource(R.drawable.topic_check);
        }

        int width = v.getWidth();

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Passes the screen x of the tapped item's centre; an item at left 200 with width 100
        // passes 250.
        updater.scanThread.photoList.setCenterSelection(location[0] + v.getWidth() / 2);

        // With 3 selected, the button turns highlight blue and shows the count 3. With 0 selected,
        // it goes back to grey and the camera label.
        if (updater.selectedPaths.size() > 0) {
            updater.scanThread.previewButton.setTextColor(Color.parseColor("#6ac5da"));
            updater.scanThread.previewButton.setText("发送(" + updater.selectedPaths.size() + "张)");
        } else {
            updater.scanThread.previewButton.setTextColor(Color.parseColor("#333333"));
            updater.scanThread.previewButton.setText("拍照");
        }

    }
}
