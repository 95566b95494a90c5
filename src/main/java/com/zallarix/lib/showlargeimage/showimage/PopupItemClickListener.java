/*
 * Handles taps in the action sheet menu by closing the sheet and passing the tapped position, with
 * the selected image, to the activity.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.widget.AdapterView;

/**
 * Popup菜单条目单击事件监听器
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final ShowImageActivity activity;

    PopupItemClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // With no action sheet the tap is ignored entirely.
        if (activity.actionSheet != null) {
            activity.actionSheet.dismiss();
            // Skips a position outside actionItems, and a null actionItems forwards nothing,
            // though the sheet has already been dismissed.
            if (activity.actionItems != null && activity.actionItems.length > position) {
                activity.onMenuItemClick(activity.selectedImage, parent, v, position, id);
            }
        }
    }

}
