/*
 * Click listener that dismisses its stored dialog on any click, without looking at the clicked
 * view.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
