/*
 * Loads a question into SchoolActivity. The first item of a non-empty result becomes
 * currentQuestion and fills the answer adapter, the blurred image and the question text. The
 * screen then shows either the answering panel or, through SchoolRefreshRunnable, the completed
 * panel. A failure shows a network tip and hides all three panels.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;

import java.util.ArrayList;

/**
 * 获取问题回调
 */
class SchoolQuesCallback extends ErrorToaster {
    final SchoolActivity schoolActivity;

    SchoolQuesCallback(SchoolActivity schoolActivity, Activity activity) {
        super(activity);
        this.schoolActivity = schoolActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onQuesListLoaded(task, (ArrayList<SchoolQuesModel>) data);


    }

    public void onQuesListLoaded(FlagTask task, ArrayList<SchoolQuesModel> schoolQuesModels) {

    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        schoolActivity.showTip("网络信号不正常，请检查网络");
        schoolActivity.completeView.setVisibility(View.GONE);
        schoolActivity.resultView.setVisibility(View.GONE);
        schoolActivity.questionAnswerView.setVisibility(View.GONE);
    }

    public void onQuesResult(Task task, HttpResponse2 result) {
        ArrayList<SchoolQuesModel> ques = (ArrayList<SchoolQuesModel>) result.getBody();
        if (ques == null || ques.size() == 0) {
            // A null or empty result leaves currentQuestion and every panel exactly as they were.
            return;
        }
        schoolActivity.currentQuestion = ques.get(0);
        schoolActivity.answerAdapter.setItems(schoolActivity.currentQuestion.models);
        ImageUtils.displayBlurredImage(schoolActivity.currentQuestion.brimg, schoolActivity.questionImage, false, 0);
        schoolActivity.questionText.setText(schoolActivity.currentQuestion.bricon);
        // Only mypoll == -1 leads to the answering panel; any other value goes to the completed
        // panel.
        if (schoolActivity.currentQuestion.mypoll != -1) {
            // The runnable runs on the UI thread after 10 ms, after the views filled above have
            // been updated.
            schoolActivity.questionAnswerView.postDelayed(new SchoolRefreshRunnable(this), 10);

        } else {
            schoolActivity.completeView.setVisibility(View.GONE);
            schoolActivity.resultView.setVisibility(View.GONE);
            schoolActivity.questionAnswerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onQuesResult(task, (HttpResponse2) data);
    }
}
