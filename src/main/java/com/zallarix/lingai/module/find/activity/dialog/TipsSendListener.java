/*
 * A single click handler for the cancel and send buttons, told apart by view id. Cancel dismisses
 * the dialog. Send disables the button so repeated taps start no second request, hides the
 * keyboard, and passes the typed text and topic to FindTaskLauncher.register. The request's
 * SendResultCallback reads this listener's fields.
 */
package com.zallarix.lingai.module.find.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

final class TipsSendListener implements View.OnClickListener {
    /**
     * Package-visible because SendResultCallback reaches activity, tipView and sendButton through
     * its owner.
     */
    final Dialog dialog;
    final Button sendButton;
    final Activity activity;
    final View view;
    final EditText inputText;
    final TextView tipView;
    final String topic;

    TipsSendListener(Dialog dialog, Button sendButton, Activity activity,
                     View view, EditText inputText, TextView tipView, String topic) {
        this.dialog = dialog;
        this.sendButton = sendButton;
        this.activity = activity;
        this.view = view;
        this.inputText = inputText;
        this.tipView = tipView;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_cancel:// 取消
                dialog.dismiss();
                break;

            case R.id.button_send:
                sendButton.setEnabled(false);
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.view.getWindowToken(), 0);
                // Sent as typed, possibly empty; its length is kept to 7 by TipsTextWatcher.
                String content = inputText.getText().toString();
                SendResultCallback callback = new SendResultCallback(this, activity);
                FindTaskLauncher.register(content, topic, callback);
                break;

            default:
                break;
        }
    }

}
