/*
 * Click handler for the picture preview: each tap calls the activity's toggleTopBar, and no state
 * is kept here.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

/**
 * A tap shows or hides the preview's top bar.
 */
class SelectLabelClickListener implements View.OnClickListener {

    final WhisperPreviewPictureActivity activity;

    SelectLabelClickListener(WhisperPreviewPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleTopBar();
    }
}
