/*
 * Closes the AMapLocationActivity it was built with whenever the dialog it is attached to is
 * dismissed, whatever caused the dismissal.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final AMapLocationActivity activity;

    FinishOnDismissListener(AMapLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();// 退出位置界面
    }
}
