/*
 * Updates the third question's state and status icon as its text changes, based on the states of
 * the first and second questions.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zallarix.lingai.R;

class ThirdQuestionWatcher implements TextWatcher {
    final QuestionSettingActivity activity;

    ThirdQuestionWatcher(QuestionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().trim().length() >= 0) {
            // State 0 becomes 2, with the wrong icon, when the first or second question is in
            // state 1.
            if (activity.thirdState == 0 && (activity.firstState == 1 || activity.secondState== 1)) {
                activity.thirdState = 2;
                activity.thirdStatusIcon.setImageResource(R.drawable.btn_wrong);
            }
        }
        // Both checks run on every change. Typing only spaces while another question is in state 1
        // therefore moves state 0 to 2 and straight back to 0. State 1 is never changed here.
        if(s.toString().trim().isEmpty() && activity.thirdState == 2) {
            activity.thirdState = 0;
            activity.thirdStatusIcon.setImageResource(R.drawable.btn_none);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
