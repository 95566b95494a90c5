/*
 * Completes a question save for QuestionSettingActivity. A non-null body replaces questions and
 * sets questionsSaved. The screen is then left through onBackPressed, whether or not a body came
 * back. On failure the screen stays open, the progress dialog is closed if dialogShowing is set,
 * and a toast is shown.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.fate.model.FateQuestionModel;

import java.util.ArrayList;

class SaveAnswersCallback extends ErrorToaster {
    final QuestionSettingActivity activity;

    SaveAnswersCallback(QuestionSettingActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    public void onSuccess(FlagTask task, ArrayList result) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onSuccess(task, (ArrayList) result);
    }

    public void handleResult(Task task, HttpResponse2 r) {
        if (r.getBody() != null) {
            if(activity.dialogShowing)
                activity.dismissProgress();
            // clear() empties the old list object before the reference moves to the returned list,
            // so any other holder of the old list sees it empty.
            activity.questions.clear();
            activity.questions = (ArrayList<FateQuestionModel>) r.getBody();
            activity.questionsSaved = true;
        }
        // Runs even when the body is null; in that case the progress dialog is not dismissed here.
        activity.onBackPressed();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        if(activity.dialogShowing)
            activity.dismissProgress();
        // ApiException errors are shown with their details, and other failures with the
        // base class's message.
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            Toast.makeText(activity, exception.toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, buildErrorMessage(e), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleResult(task, (HttpResponse2)result);
    }
}
