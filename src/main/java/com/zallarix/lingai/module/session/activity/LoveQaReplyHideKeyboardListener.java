/*
 * Hides the soft keyboard for the given EditText, then dismisses the reply dialog.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;
import android.widget.EditText;

import com.zallarix.lingai.calendar.KeyboardUtils;

/**
 * 隐藏键盘监听器
 */
class LoveQaReplyHideKeyboardListener implements View.OnClickListener {

    final LoveQaReplyActivity activity;

    /**
     * Input view handed to KeyboardUtils.hideSoftInput and supplied by the caller at construction.
     */
    final EditText text;

    LoveQaReplyHideKeyboardListener(LoveQaReplyActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(text);
        activity.dialog.dismiss();
    }
}
