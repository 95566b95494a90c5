/*
 * Only dismisses the activity's confirmDialog, leaving the labels and the screen as they are.
 * ConfirmDiscardListener does the same and also finishes.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

/**
 * "取消" in the discard dialog: the editing goes on.
 */
class CancelDiscardListener implements View.OnClickListener {
    final MyLabelsActivity activity;

    CancelDiscardListener(MyLabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
