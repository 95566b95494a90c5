/*
 * Click listener that dismisses the dialog it was built with, whichever view is clicked.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    CloseDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
