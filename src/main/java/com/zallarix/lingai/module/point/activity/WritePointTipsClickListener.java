/*
 * Closes the activity's dialog and then opens TipsActivity. The dialog is dismissed without a null
 * check, so it must exist whenever this handler runs.
 */
package com.zallarix.lingai.module.point.activity;

import android.content.Intent;
import android.view.View;

class WritePointTipsClickListener implements View.OnClickListener {

    final WritePointActivity activity;

    WritePointTipsClickListener(WritePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, TipsActivity.class));
    }
}
