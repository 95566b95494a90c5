/*
 * Once the dismiss animation removes a row, passes its position plus one to the fragment's
 * markReadAndDelete, so row 0 becomes 1.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lingai.calendar.animation.ListDismissAnimator;

/**
 * 会话条目移除回调
 */
class SessionPageListener implements ListDismissAnimator.DismissCallback {

    final SessionFragment fragment;

    SessionPageListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed(int position) {
        fragment.markReadAndDelete(position + 1);
    }
}
