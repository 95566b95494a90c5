/*
 * Dismisses the reply activity's dialog on click while the activity stays open; the dialog field
 * must already be set.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

/**
 * 对话框关闭监听器
 */
class LoveQaReplyDismissListener implements View.OnClickListener {

    final LoveQaReplyActivity activity;

    LoveQaReplyDismissListener(LoveQaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
