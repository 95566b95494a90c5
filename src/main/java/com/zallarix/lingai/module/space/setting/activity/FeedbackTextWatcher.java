/*
 * After every edit, enables or disables the right-hand text of FeedbackActivity's title bar,
 * depending on the text being watched.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The feedback's submit button is enabled only while there is some text to send.
 */
class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes text of only spaces or line breaks count as empty. For example, "  "
        // trims to length 0 and disables the button.
        activity.titleBar.rightText.setEnabled(s.toString().trim().length() > 0);
    }
}
