/*
 * Forwards the input box's send action to WhisperActivity.sendText. The qualified inputBox.super()
 * binds this inner-class subclass to that InputBoxLayout instance.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lingai.module.session.chat.view.InputBoxLayout;

class SendTextListener extends InputBoxLayout.SendClickListener {

    final WhisperActivity activity;

    SendTextListener(WhisperActivity activity, InputBoxLayout inputBox) {

        inputBox.super();
        this.activity = activity;
    }

    @Override
    public void onSendText(String text) {
        activity.sendText(text);
    }
}
