/*
 * Handles choosing an answer option in SchoolActivity. It locks the list and tabs, swaps the
 * question panel for the result panel, and submits the choice. It records the question in
 * reviewAnswers and in either rightAnswers or wrongAnswers. A wrong choice turns the result panel
 * into a locked state built from the captured bitmap and posts a CountdownTask(10) to the activity
 * handler. Both paths then fill in the correct-answer and description text, re-enable the list and
 * log the answer.
 */
package com.zallarix.lingai.module.find.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolActivity activity;

    SchoolItemClickListener(SchoolActivity schoolActivity) {
        this.activity = schoolActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.answerList.setEnabled(false);
        // The bitmap is captured before questionAnswerView is hidden; the wrong-answer branch
        // later reads it from activity.shareBitmap.
        activity.captureAnswerBitmap();
        activity.leftTabText.setEnabled(false);
        activity.rightTabText.setEnabled(false);
        activity.questionAnswerView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.VISIBLE);
        // Options are 1-based: list position 0 is sent and compared as 1. The line below uses
        // answer - 1 to index models, so answer 3 picks models.get(2).
        FindTaskLauncher.loadTag(activity.currentQuestion.brguid, position + 1, activity.shareCallback);
        SchoolQuesModel.AnswersModel rightModel = (SchoolQuesModel.AnswersModel) activity.currentQuestion.models.get(activity.currentQuestion.answer - 1);
        //记录回答的所有题目
        activity.reviewAnswers.add(activity.currentQuestion);
        if (position + 1 == activity.currentQuestion.answer) {
            //如果回答正确
            activity.unlockStatusText.setText("回答正确");
            activity.resultScoreLevelText.setText("积分：+10   等级：" + activity.todayData.level);
            activity.rightAnswers.add(activity.currentQuestion);
        } else {
            //如果回答错误
            activity.wrongAnswers.add(activity.currentQuestion);
            activity.resultScoreLevelText.setText("积分：-5  等级：" + activity.todayData.level);
            activity.resultImage.setImageResource(R.drawable.icon_laque_lock);
            activity.trueAnswerText.setVisibility(View.GONE);
            activity.descriptionText.setVisibility(View.GONE);
            activity.errorLockImage.setImageBitmap(activity.shareBitmap);
            activity.composeShareBitmap(activity.shareBitmap);
            activity.errorLockImage.setVisibility(View.VISIBLE);
            activity.resultContentView.setBackgroundColor(Color.parseColor("#aaaaaa"));
            activity.nextQuestionButton.setVisibility(View.GONE);
            activity.helpButton.setVisibility(View.VISIBLE);
            SchoolActivity.CountdownTask task = activity.new CountdownTask(10);
            activity.handler.post(task);
        }
        activity.trueAnswerText.setText("正确答案: " + rightModel.option + "  " + rightModel.answer);
        activity.descriptionText.setText(activity.currentQuestion.brbody);
        // Only the answer list is re-enabled here; the two tab texts stay disabled.
        activity.answerList.setEnabled(true);
        activity.logAnswerAction();
        activity.logAnswerCount();

    }
}
