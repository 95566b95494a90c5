/*
 * Serves as the base for chat messages sent over HTTP: it stores the outgoing message locally,
 * posts it as multipart data to page 93 with the type set by subclasses, and records the server's
 * answer on the message. On success, the reply is parsed into a MailChatMessage, the message gets
 * status byte 3 plus the server time and mail id, the row is updated and a MESSAGE_UPDATE event is
 * posted. On failure, the message gets status byte 4 and the same event is posted.
 */
package com.zallarix.lingai.module.session.chat.request;

import android.database.sqlite.SQLiteDatabase;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextualMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ChatSendRequest2 extends CachedRequest {
    /**
     * Sent as the "type" part; subclasses set 1000, 1001 or 1002 in their constructors, and this
     * class leaves it at 0.
     */
    protected short requestType = 0;

    public ChatSendRequest2(){
        flags = FlagTask.TaskFlags.HANDLE_ON_START;
    }

    protected HttpRequest2 buildRequest(TextualMessage message){
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(93);
        request.addPart(new HttpRequest2.TextPart("type",String.valueOf(requestType)));
        request.addPart(new HttpRequest2.TextPart("uid",String.valueOf(message.getContactId())));
        // The "id" part is the value saveMessage assigned from the inserted row id.
        request.addPart(new HttpRequest2.TextPart("id",String.valueOf(message.getSessionId())));
        // The message text is handed to FilePart, so here it is used as the path of the file to
        // upload.
        request.addPart(new HttpRequest2.FilePart("data",message.getText()));
        return request;
    }

    @Override
    protected HttpRequest2 buildRequest(Object request) {
        return buildRequest((TextualMessage)request);
    }

    @Override
    protected Object emptyResult() {
        // There is no result before the response arrives; noResult returns null.
        return noResult();
    }

    protected Void noResult(){
        return null;
    }

    @Override
        protected Object parseResponse(String response, Map responseHeaders)
        throws JSONException {
        ChatMessageBase sendResponse = parseResponse27(response, responseHeaders);
        return sendResponse;
    }

    protected ChatMessageBase parseResponse27(String response, Map<String, String> responseHeaders)
            throws JSONException {
        final JSONObject json = new JSONObject(response);
        ChatMessageBase object = new MailChatMessage(json);
        return object;
    }
    @Override
    protected void saveRequest(Object _request) {
        saveMessage((TextualMessage)_request);
    }

    protected void saveMessage(TextualMessage request) {
        DaoSession daoSession = LingAiApplication.getInstance2().getDao();
        SQLiteDatabase db = daoSession.getDatabase();
        db.beginTransaction();
        // The generated row id is narrowed to int and written back as the session id, which
        // buildRequest later sends as "id".
        request.setSessionId((int) daoSession.getChatDao().insertWithoutSettingPk(request));
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onComplete(Object respnse) {
        handleResponse((HttpResponse2)respnse);
    }

    public void handleResponse(HttpResponse2 response){
        ChatMessageBase socketResponse = (ChatMessageBase)response.getBody();
        ((TextualMessage)request).setStatus((byte) 3);
        ((TextualMessage)request).setTime(socketResponse.getTime());
        ((TextualMessage)request).setMailId(socketResponse.mailId);
        LingAiApplication.getInstance2().getDao().getChatDao().update((AbstractChatMessage)request);
        // Status, time and mail id are saved before super.onComplete, and the event is posted last
        // so listeners see the stored state.
        super.onComplete(response);
        EventBus.getDefault().post(new AppEvent(EventType.MESSAGE_UPDATE,request));
    }

    @Override
    public void onExcept(Exception e) {
        ((TextualMessage)request).setStatus((byte) 4);
        // The failure path persists through markAsRead and then posts the same MESSAGE_UPDATE
        // event as the success path.
        LingAiApplication.getInstance2().getDao().getChatDao().markAsRead((AbstractChatMessage)request);
        super.onExcept(e);
        EventBus.getDefault().post(new AppEvent(EventType.MESSAGE_UPDATE,request));
    }

}
