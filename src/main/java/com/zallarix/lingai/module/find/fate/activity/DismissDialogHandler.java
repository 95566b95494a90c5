/*
 * Dismisses the activity's progressDialog when it receives a message whose what is 1, which is the
 * message DismissDialogRunnable sends.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler {
    final QuestionSettingActivity activity;

    DismissDialogHandler(QuestionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and the null check covers a dialog that was never
        // created.
        if(msg.what == 1 && activity.progressDialog !=  null)
            activity.progressDialog.dismiss();
    }
}
