/*
 * Forwards a response body as a message with what set to 0 to the handler of the activity held by
 * a FateDataCallback. The body is therefore handled on that handler's thread.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.Message;

import com.zallarix.lib.http.HttpResponse2;

class ResultMessageRunnable implements Runnable {
    final FateDataCallback callback;
    final HttpResponse2 response;

    ResultMessageRunnable(FateDataCallback callback, HttpResponse2 response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 0;
        message.obj = response.getBody();
        callback.activity.handler.sendMessage(message);
    }
}
