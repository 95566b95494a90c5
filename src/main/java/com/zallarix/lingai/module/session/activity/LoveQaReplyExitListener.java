/*
 * Dismisses the reply dialog if one exists and always finishes the reply activity, so it also
 * works when no dialog was shown.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

/**
 * 关闭对话框并退出监听
 */
class LoveQaReplyExitListener implements View.OnClickListener {

    final LoveQaReplyActivity activity;

    LoveQaReplyExitListener(LoveQaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.finish();
    }
}
