/*
 * When the reply screen's dialog is cancelled, dismisses it if present and finishes the reply
 * activity, so cancelling leaves the screen entirely.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.DialogInterface;

/**
 * 回复界面取消回调
 */
class LoveQaReplyCancelListener implements DialogInterface.OnCancelListener {

    final LoveQaReplyActivity activity;

    LoveQaReplyCancelListener(LoveQaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}
