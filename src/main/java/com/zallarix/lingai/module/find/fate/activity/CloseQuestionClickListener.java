/*
 * Finishes QuestionSettingActivity when the attached view is clicked, and does nothing else.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.view.View;

class CloseQuestionClickListener implements View.OnClickListener {
    final QuestionSettingActivity activity;

    CloseQuestionClickListener(QuestionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
