/*
 * Turns the activity's resultSuccess flag into message 1 or 2 for activity.handler. The flag is
 * read when the runnable runs, not when it is built.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.Message;

class MatchStatusRunnable implements Runnable {
    final FateMatchActivity activity;

    MatchStatusRunnable(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = activity.resultSuccess ? 1 : 2;
        activity.handler.sendMessage(message);
    }
}
