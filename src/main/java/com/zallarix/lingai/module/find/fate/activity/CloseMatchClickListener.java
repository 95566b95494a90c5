/*
 * Closes FateMatchActivity by calling finish() when the attached view is clicked.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.view.View;

class CloseMatchClickListener implements View.OnClickListener {
    final FateMatchActivity activity;

    CloseMatchClickListener(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
