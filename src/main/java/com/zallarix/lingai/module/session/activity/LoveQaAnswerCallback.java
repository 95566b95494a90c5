/*
 * Handles the server reply for a love questionnaire's answers: it stores the QAResult on the
 * answer activity, fills its adapter with qaList and shows the answered count, while error
 * toasting comes from the ErrorToaster base.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.model.QAResult;

/**
 * 加载恋爱问卷回调
 */
class LoveQaAnswerCallback extends ErrorToaster<QAResult> {

    final LoveQaAnswerActivity answerActivity;

    LoveQaAnswerCallback(LoveQaAnswerActivity answerActivity, Activity act) {
        super(act);
        this.answerActivity = answerActivity;
    }

    @Override
    public void onComplete(FlagTask task, QAResult result) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2<QAResult> response) {
        answerActivity.qaResult = response.getBody();
        answerActivity.adapter.setItems(answerActivity.qaResult.qaList);
        // Shows "回答：pending/total" from the adapter's counts, so it must run after setItems has
        // loaded the new list.
        answerActivity.countText.setText("回答：" + answerActivity.adapter.getPendingCount() + "/" + answerActivity.adapter.getTotalCount());
    }
}
