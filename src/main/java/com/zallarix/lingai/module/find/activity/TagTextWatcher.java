/*
 * Text watcher for ApplyShowActivity's label input. After every change it measures the text with
 * the activity's visibleLength and trims it when over the limit.
 */
package com.zallarix.lingai.module.find.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a new label short: at most 12 in visible length (a Chinese character counts 2).
 */
class TagTextWatcher implements TextWatcher {
    private static final int MAX_LENGTH = 12;
    final ApplyShowActivity activity;

    TagTextWatcher(ApplyShowActivity activity) {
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
        if (activity.visibleLength(s) > MAX_LENGTH) {
            activity.showTip("标签最多6个汉字或12个字母");
            // Typing a 7th Chinese character after six (length 12) gives 14, so that last
            // character is removed. The delete edits s, which calls afterTextChanged again, so a
            // paste that overshoots loses one trailing character per call until it fits.
            s.delete(s.length() - 1, s.length());
        }
    }
}
