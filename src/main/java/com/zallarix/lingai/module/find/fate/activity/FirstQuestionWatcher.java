/*
 * Updates the first question's state and status icon as its text changes, based on the states of
 * the second and third questions in QuestionSettingActivity.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zallarix.lingai.R;

class FirstQuestionWatcher implements TextWatcher {
    final QuestionSettingActivity activity;

    FirstQuestionWatcher(QuestionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().trim().length() >= 0) {
            // State 0 becomes 2, with the wrong icon, when the second or third question is in
            // state 1.
            if (activity.firstState == 0 && (activity.secondState == 1 || activity.thirdState == 1)) {
                activity.firstState = 2;
                activity.firstStatusIcon.setImageResource(R.drawable.btn_wrong);
            }
        }
        // Both checks run on every change. Typing only spaces while another question is in state 1
        // therefore moves state 0 to 2 and straight back to 0. State 1 is never changed here.
        if(s.toString().trim().isEmpty() && activity.firstState == 2) {
            activity.firstState = 0;
            activity.firstStatusIcon.setImageResource(R.drawable.btn_none);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
