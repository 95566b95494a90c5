/*
 * Handles the close button of the mutual-interest dialog. A click from
 * circle_eachother_close_button dismisses the dialog and, if showVipServeDialog was set at
 * construction, opens the VIP tips dialog with the stored context. Clicks from other ids are
 * ignored.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zallarix.lingai.R;

final class CircleEachotherCloseListener implements View.OnClickListener {

    final Dialog dialog;
    final boolean showVipServeDialog;
    final Context context;

    CircleEachotherCloseListener(Dialog dialog, boolean showVipServeDialog, Context context) {
        this.dialog = dialog;
        this.showVipServeDialog = showVipServeDialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_eachother_close_button:
                dialog.dismiss();
                if (showVipServeDialog) {
                    DialogUtils.showVipTipsDialog(context);
                }
                break;
            default:
                break;
        }
    }
}
