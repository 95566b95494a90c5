/*
 * Click handler for the button on the tip dialog that ItemClickListener opens. It dismisses
 * whatever dialog the activity's dialog field currently holds.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.view.View;

import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;

class DialogDismissListener implements View.OnClickListener {


    DialogDismissListener(ItemClickListener itemClickListener) {
        this.owner = itemClickListener;
    }

    final ItemClickListener owner;

    @Override
    public void onClick(View view) {
        DialogUtils.dismissDialog(owner.activity.dialog);
    }

}
