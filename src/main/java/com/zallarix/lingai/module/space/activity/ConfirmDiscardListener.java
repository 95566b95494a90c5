/*
 * Dismisses the confirm dialog before finishing, so the dialog is closed before the activity goes
 * away; CancelDiscardListener only dismisses.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

/**
 * "确定" in the discard dialog: the label edits are dropped and the screen closes.
 */
class ConfirmDiscardListener implements View.OnClickListener {
    final MyLabelsActivity activity;

    ConfirmDiscardListener(MyLabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.finish();
    }
}
