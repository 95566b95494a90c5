/*
 * Opens the answer activity for the current user and qaId, passing 1003 as given, then finishes
 * the reply screen so it leaves the back stack.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看问卷回答监听
 */
class LoveQaReplyNextListener implements View.OnClickListener {

    final LoveQaReplyActivity activity;

    LoveQaReplyNextListener(LoveQaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = LoveQaAnswerActivity.createIntent(activity, activity.user.getId(), 1003, activity.qaId);
        activity.startActivity(intent);
        activity.finish();
    }
}
