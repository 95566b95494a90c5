/*
 * Sends a message with what set to 1 to the activity's dismissHandler, so the progress dialog is
 * dismissed on that handler's thread.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.Message;

class DismissDialogRunnable implements Runnable {
    final QuestionSettingActivity activity;

    DismissDialogRunnable(QuestionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        activity.dismissHandler.sendMessage(message);
    }
}
