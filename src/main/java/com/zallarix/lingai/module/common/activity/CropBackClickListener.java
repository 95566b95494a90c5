/*
 * Back button of the crop screen: it marks the activity finished, then closes it.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

/**
 * Leaves the crop screen without a result.
 */
class CropBackClickListener implements View.OnClickListener {

    final PhotoCutActivity activity;

    CropBackClickListener(PhotoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before finish so that a save still running returns early in onPostExecute, sending
        // no result and opening no preview.
        activity.finished = true;
        activity.finish();
    }
}
