/*
 * The close button dismisses the reply activity's dialog and then finishes the activity; the
 * dialog must be non-null, since it is not checked.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

/**
 * 关闭回复监听器
 */
class LoveQaReplyCloseListener implements View.OnClickListener {

    final LoveQaReplyActivity activity;

    LoveQaReplyCloseListener(LoveQaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
