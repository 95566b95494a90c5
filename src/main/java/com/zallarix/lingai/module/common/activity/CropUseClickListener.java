/*
 * Click handler for the crop screen's use button. It starts the activity's shared save task, and
 * that task's onPostExecute clears processing again.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

import com.zallarix.lingai.birthday.DialogUtils;

/**
 * Saves the cropped square once; further taps are ignored while the save runs.
 */
class CropUseClickListener implements View.OnClickListener {

    final PhotoCutActivity activity;

    CropUseClickListener(PhotoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An inactive screen ignores the tap. So does a second tap before the running save resets
        // processing.
        if (!activity.active || activity.processing) {
            return;
        }
        activity.processing = true;
        activity.useButton.setEnabled(false);
        activity.loadingDialog = DialogUtils.showLoadingDialog(activity, "正在处理……");
        activity.saveTask.execute();
    }
}
