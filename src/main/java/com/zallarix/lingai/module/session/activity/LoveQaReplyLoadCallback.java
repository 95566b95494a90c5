/*
 * Receives the questionnaire for the reply screen and branches on its status. Status 0 shows the
 * question at the activity's index together with its answers, and status 1 asks whether to view
 * the existing answer. Any other status changes nothing. The dialog built for status 1 is wired to
 * the activity's negative, positive and cancel listeners.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.session.model.LoveQA;
import com.zallarix.lingai.module.session.model.QAResult;

import java.util.ArrayList;

/**
 * 加载回复回调
 */
class LoveQaReplyLoadCallback extends ErrorToaster<QAResult> {

    final LoveQaReplyActivity replyActivity;

    LoveQaReplyLoadCallback(LoveQaReplyActivity replyActivity, Activity act) {
        super(act);
        this.replyActivity = replyActivity;
    }

    @Override
    public void onComplete(FlagTask task, QAResult result) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2<QAResult> response) {
        replyActivity.qaResult = response.getBody();
        if (replyActivity.qaResult.status == 0) {
            replyActivity.contentLayout.setVisibility(View.VISIBLE);
            replyActivity.titleText.setText(((LoveQA) replyActivity.qaResult.qaList.get(replyActivity.index)).title);
            // The progress label is one-based, so index 0 of 5 questions shows 1/5.
            replyActivity.indexText.setText((replyActivity.index + 1) + "/" + replyActivity.qaResult.qaList.size());
            ArrayList<String[]> answerList = ((LoveQA) replyActivity.qaResult.qaList.get(replyActivity.index)).answers;
            // A null is appended as the extra last row, which the item click listener treats as
            // the custom reply entry; this changes the answers list held by the model itself.
            answerList.add(null);
            replyActivity.replyAdapter.setItems(answerList);
            replyActivity.replyAdapter.notifyDataSetChanged();
        } else if (replyActivity.qaResult.status == 1 && !replyActivity.isFinishing()) {
            replyActivity.dialog = DialogUtils.showTipsDialog(replyActivity, "提示", "您已回答该问卷，是否查看？", "取消", replyActivity.negativeListener, "确定", replyActivity.positiveListener);
            replyActivity.dialog.setOnCancelListener(replyActivity.cancelListener);
            replyActivity.dialog.show();
        }
    }
}
