/*
 * Opens PreviewPictureActivity on the current selection, wrapping each path in an ImageItem marked
 * selected. It uses request code 1001, so LocalImageActivity gets the outcome in onActivityResult.
 * Nothing happens when hasSelectedImages is false.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.ImageItem;

import java.util.ArrayList;

class LocalImagePreviewClickListener implements View.OnClickListener {

    final LocalImageActivity activity;

    LocalImagePreviewClickListener(LocalImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasSelectedImages()) {
            ArrayList<ImageItem> list = new ArrayList<ImageItem>();
            for (String path : activity.selectedPaths) {
                ImageItem item = new ImageItem();
                item.url = path;
                item.selected = true;
                list.add(item);
            }
            PreviewPictureActivity.startForResult(activity, PreviewPictureActivity.createIntent(activity, list), 1001);
        }
    }
}
