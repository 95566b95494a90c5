/*
 * Dismisses its dialog when clicked, but only for a view whose id is cancel_button. Clicks from
 * any other view are ignored. A verbose log entry is written before dismissing.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.app.Dialog;
import android.view.View;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;

final class CancelClickListener implements View.OnClickListener {

    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                LogHelper.verbose("test", "test");
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
