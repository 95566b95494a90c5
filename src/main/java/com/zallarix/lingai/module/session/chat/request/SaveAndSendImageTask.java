/*
 * Saves a LocationMessage to the chat DAO on a background thread and uses the returned row id as
 * its session id. Back on the UI thread, it wraps the message in a ChatNotifyRequest keyed by that
 * id and sends it through the account's socket client.
 */
package com.zallarix.lingai.module.session.chat.request;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.activity.ChatActivity.MessageLoadCallback;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;

final class SaveAndSendImageTask extends AsyncTask{
    final LocationMessage message;
    final MessageLoadCallback listener;


    SaveAndSendImageTask(LocationMessage msg, MessageLoadCallback callback) {
        message = msg;
        listener = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The insert's id is cast to int before it becomes the session id.
        int id = (int) LingAiApplication.getInstance2().getDao().getChatDao().insert(message);
        message.setSessionId(id);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Sending waits for onPostExecute, so the session id is already set when it becomes the
        // request key.
        ChatNotifyRequest request = new ChatNotifyRequest(message);
        request.setKey(message.getSessionId());
        request.setTaskListener(listener);
        LingAiApplication.getAccount().getSocketClient().send(request);
    }


}
