/*
 * After a reply is submitted, opens the answer activity for the returned questionnaire id and
 * closes the reply screen.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.model.QAResult;

/**
 * 提交回复回调
 */
class LoveQaReplySubmitCallback extends ErrorToaster<QAResult> {

    final LoveQaReplyActivity replyActivity;

    LoveQaReplySubmitCallback(LoveQaReplyActivity replyActivity, Activity act) {
        super(act);
        this.replyActivity = replyActivity;
    }

    @Override
    public void onComplete(FlagTask task, QAResult result) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2<QAResult> response) {
        // Only a response that carries a body yields an id to open; with a null response or body
        // no activity starts.
        if (response != null && response.getBody() != null) {
            Intent intent = LoveQaAnswerActivity.createIntent(replyActivity, replyActivity.user.getId(), 1003, response.getBody()._id);
            replyActivity.startActivity(intent);
        }
        // Finishing runs in every success case, so the reply screen closes even when there is no
        // result.
        replyActivity.finish();
    }
}
