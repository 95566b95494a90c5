/*
 * Image button handler for writing a point. While fewer than 6 photos are attached, it logs the
 * count and opens the photo picker dialog with that count; at 6 or more it shows a tip instead.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.point.activity.view.WritePointInputLayout;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;

class WritePointPhotoListener extends WritePointInputLayout.ImageClickListener {

    final WritePointActivity activity;

    WritePointPhotoListener(WritePointActivity activity, WritePointInputLayout inputLayout) {
        // ImageClickListener is an inner class of WritePointInputLayout, so the given layout is
        // supplied through a qualified super call.
        inputLayout.super();
        this.activity = activity;
    }

    @Override
    public void onImageClick() {
        if (this.activity.photoCount < 6) {
            LogHelper.verbose("test", this.activity.photoCount + " ");
            SpaceDialogs.showSelectPhotoDialog(this.activity, 101, this.activity.photoCount, 3001);
            return;
        }
        this.activity.showTip("照片数量已满6张");
    }
}
