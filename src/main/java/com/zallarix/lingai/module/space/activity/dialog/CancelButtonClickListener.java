/*
 * Dismisses the dialog only when the tapped view is the cancel button and ignores every other id.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Dialog;
import android.view.View;

import com.zallarix.lingai.R;

final class CancelButtonClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelButtonClickListener(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                // There is no null check on this path, so the dialog passed in must not be null.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
