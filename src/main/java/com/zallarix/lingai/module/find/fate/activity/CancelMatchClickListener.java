package com.zallarix.lingai.module.find.fate.activity;

import android.view.View;

import com.zallarix.lingai.module.find.fate.task.FateTasks;

/**
 * Sends request 6001 with the current answer (for the signed-in account's session), then closes
 * the dialog.
 */
class CancelMatchClickListener implements View.OnClickListener {
    final FateMatchActivity activity;

    CancelMatchClickListener(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This runs without a callback, so the result is not observed here.
        FateTasks.requestUserInfo(6001,
                activity.fateData.answer, null);
        activity.dialog.dismiss();
    }
}
