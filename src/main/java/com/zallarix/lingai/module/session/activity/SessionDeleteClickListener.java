/*
 * Deletes a session row from its delete bubble: it closes the fragment's open dialog, then asks
 * listHelper to animate the row away at the stored position.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;

/**
 * 会话删除按钮点击监听器
 */
class SessionDeleteClickListener implements View.OnClickListener {

    final SessionItemLongClickListener listener;

    /**
     * List position captured when the row was long-pressed.
     */
    final int position;

    SessionDeleteClickListener(SessionItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 删除会话
        DialogUtil.dismissDialog(listener.fragment.dialog);
        listener.fragment.listHelper.dismissItem(position);
    }
}
