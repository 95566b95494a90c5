/*
 * Saves a TextMessage to the chat DAO on a background thread and takes the row id as its session
 * id. On the UI thread, it sends the message over the socket as a ChatRequestTypeRequest keyed by
 * that id.
 */
package com.zallarix.lingai.module.session.chat.request;

import android.os.AsyncTask;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.activity.ChatActivity.MessageLoadCallback;
import com.zallarix.lingai.module.session.chat.message.TextMessage;

final class SendTextMessageTask extends AsyncTask{
    /**
     * Filled from the group argument of ChatRequests.sendTextMessage.
     */
    final boolean useAlternateType;
    final TextMessage message;
    final MessageLoadCallback listener;


    SendTextMessageTask(TextMessage message, boolean group, MessageLoadCallback Listener) {
        this.message = message;
        useAlternateType = group;
        listener = Listener;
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
        ChatRequestTypeRequest request = new ChatRequestTypeRequest(message);
        request.setKey(message.getSessionId());
        // group true gives request type 101; false gives 3.
        request.setRequestType(useAlternateType ? (short) 101 : (short) 3);
        LogHelper.info("sendTextChat", "key= "+request.getKey());
        request.setTaskListener(listener);
        LingAiApplication.getAccount().getSocketClient().send(request);
    }

}
