/*
 * Loads a question list into QuestionSettingActivity. A body list of exactly three sets all three
 * loaded flags and stores the list in questions. It also keeps cloned copies in originalQuestions
 * and refreshes the views for the current questionMode. Any other size is ignored, and task
 * failures are only logged.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.fate.model.FateQuestionModel;

import java.util.ArrayList;

class QuestionListCallback extends ErrorToaster {
    final QuestionSettingActivity activity;

    QuestionListCallback(QuestionSettingActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    public void onSuccess(FlagTask task, ArrayList arrayList) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onSuccess(task, (ArrayList)result);
    }

    public void handleResult(Task task, HttpResponse2 r) {
        // The body already arrives as an ArrayList. A list of two, for example, leaves every flag
        // and field unchanged.
        if (((ArrayList) r.getBody()).size() == 3) {
            activity.firstQuestionLoaded = true;
            activity.secondQuestionLoaded = true;
            activity.thirdQuestionLoaded = true;
            activity.questions = (ArrayList<FateQuestionModel>) r.getBody();
            activity.originalQuestions = new ArrayList<FateQuestionModel>();
            // keep untouched copies of the loaded questions
            for(int i = 0 ; i < activity.questions.size() ; i ++) {
                try {
                    // Each element goes through clone(). A failing clone is printed and skipped,
                    // which leaves originalQuestions shorter than questions.
                    activity.originalQuestions.add((FateQuestionModel) activity.questions.get(i).clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // The views are refreshed only after both lists are set, so updateQuestionViews sees
            // the new data.
            activity.updateQuestionViews(activity.questionMode);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        LogHelper.info("jt", e.toString());
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleResult(task, (HttpResponse2) result);
    }
}
