/*
 * Send button listener: trims the typed text, removes carriage returns, tabs and form feeds,
 * clears the box, then sends what is left to the secretary or shows a tip when nothing remains.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import android.text.TextUtils;
import android.view.View;

class SendClickListener implements View.OnClickListener {

    final SecretaryActivity activity;

    SendClickListener(SecretaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.chatEdit.getText().toString().trim();
        // Newlines are kept; example: " a\tb " trims to "a\tb" and becomes "ab".
        text = text.replaceAll("\r", "");
        text = text.replaceAll("\t", "");
        text = text.replaceAll("\f", "");
        // The box is cleared even when the text turns out empty.
        activity.chatEdit.setText("");
        if (!TextUtils.isEmpty(text)) {
            activity.sendTextToUser(true, text);
        } else {
            activity.showTip("消息不能为空");
        }
    }
}
