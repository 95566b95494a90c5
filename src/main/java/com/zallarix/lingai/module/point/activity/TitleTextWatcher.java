/*
 * Caps a title field at MAX_TITLE_LENGTH characters by cutting the Editable after each change and
 * asking WritePointActivity to show a toast.
 */
package com.zallarix.lingai.module.point.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 标题输入监听：标题最多30个字，超出的部分被截去并提示。
 */
class TitleTextWatcher implements TextWatcher {

    static final int MAX_TITLE_LENGTH = 30;

    final WritePointActivity activity;

    TitleTextWatcher(WritePointActivity activity) {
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
        if (s.length() > MAX_TITLE_LENGTH) {
            // Deleting here fires afterTextChanged again, but the text is then exactly 30 long, so
            // the check fails and no second toast appears. Pasting 35 characters keeps the first
            // 30.
            s.delete(MAX_TITLE_LENGTH, s.length());
            activity.showToast("标题不能超过" + MAX_TITLE_LENGTH + "个字");
        }
    }
}
