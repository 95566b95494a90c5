/*
 * Submits the text typed in the reply dialog as a custom answer: it replaces the adapter's
 * trailing row with the new answer and selects it.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;
import android.widget.EditText;

import com.zallarix.lingai.calendar.KeyboardUtils;

import java.util.ArrayList;

/**
 * 提交弹出窗口监听器
 */
class LoveQaReplySubmitListener implements View.OnClickListener {

    final LoveQaReplyActivity activity;

    final EditText text;

    LoveQaReplySubmitListener(LoveQaReplyActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(text);
        // Empty input leaves the dialog open and the list unchanged; only the keyboard is hidden.
        if (text.getText().toString().length() > 0) {
            activity.dialog.dismiss();
            ArrayList<String[]> answerList = activity.replyAdapter.getItems();
            // For example, rows [a, b, c, null] become [a, b, c, {"", text}], and selectedIndex
            // becomes 3.
            answerList.remove(answerList.size() - 1);
            answerList.add(new String[] {"", text.getText().toString()});
            activity.replyAdapter.setItems(answerList);
            activity.replyAdapter.selectedIndex = activity.replyAdapter.getCount() - 1;
            activity.replyAdapter.notifyDataSetChanged();
        }
    }
}
