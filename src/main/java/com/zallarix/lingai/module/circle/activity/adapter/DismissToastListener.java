/*
 * Button listener for the unsupported-version tip; it dismisses the dialog stored on the holder's
 * outer object and ignores a null dialog.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;

class DismissToastListener implements View.OnClickListener
{
    final ShowVersionToastListener parent;
    
    DismissToastListener(final ShowVersionToastListener parent) {
        this.parent = parent;
    }
    
    public void onClick(final View view) {
        DialogUtil.dismissDialog(this.parent.holder.outer.dialog);
    }
}
