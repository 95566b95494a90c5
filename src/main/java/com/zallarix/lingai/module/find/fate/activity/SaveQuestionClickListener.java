/*
 * Submits the activity's questions on click. They are serialized with the questionsSaved flag and
 * passed to FateTasks.submitFateList with the same flag, and the result goes to
 * activity.saveCallback.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.view.View;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.find.fate.model.FateQuestionModel;
import com.zallarix.lingai.module.find.fate.task.FateTasks;

class SaveQuestionClickListener implements View.OnClickListener {
    final QuestionSettingActivity activity;

    SaveQuestionClickListener(QuestionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String changedQuestions = FateQuestionModel.toJsonArray(activity.questionsSaved, activity.questions);
        LogHelper.info("jt", changedQuestions);
        FateTasks.submitFateList(activity.questionsSaved,
                changedQuestions, activity.saveCallback);
        // The dialog is dismissed at once, without waiting for the response.
        activity.saveDialog.dismiss();
    }
}
