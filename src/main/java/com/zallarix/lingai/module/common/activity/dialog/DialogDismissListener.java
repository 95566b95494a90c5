/*
 * Runs on every dismissal of the dialog it is attached to. Only when showVipServeDialog is true
 * does it open the VIP tips dialog with the stored context.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

    final boolean showVipServeDialog;
    final Context context;

    DialogDismissListener(boolean showVipServeDialog, Context context) {
        this.showVipServeDialog = showVipServeDialog;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (showVipServeDialog) {
            DialogUtils.showVipTipsDialog(context);
        }
    }
}
