/*
 * Static helpers that build one chat request or task and dispatch it. Small status, read and count
 * packets go straight to the account's socket client. The HTTP history and user tasks run on the
 * application's primary executor and report to the caller's listener. Media sends are queued on an
 * executor. Text, emoji and location messages start an AsyncTask that saves the message locally
 * before it is sent.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.session.chat.activity.ChatActivity.MessageLoadCallback;
import com.zallarix.lingai.module.session.chat.activity.ChatActivity.SendCallback;
import com.zallarix.lingai.module.session.chat.message.EmojiMessage;
import com.zallarix.lingai.module.session.chat.message.ImageMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;

public class ChatRequests {


    /**
     * lastId becomes the single int of an UnreadCountRequest, which is written as a packet of type
     * 13.
     */
    public static void sendUnreadQuery(int lastId) {
        UnreadCountRequest request = new UnreadCountRequest(lastId);
        LingAiApplication.getAccount().getSocketClient().send(request);
    }

    /**
     * Both history loaders take the same three arguments. The task keeps the first int as its
     * direction, and only 1 and 2 are handled. It sends the second int as the flag form field and
     * the time as plain decimal text.
     */
    public static void loadHistoryChats(int contactId, int chatType, double time, BaseHttpTask listener) {
        CachedRequest task = new HistoryChatTask(contactId, chatType, time);
        task.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void loadNewerChats(int contactId, int chatType, double time, BaseHttpTask listener) {
        CachedRequest task = new NewerChatTask(contactId, chatType, time);
        task.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void sendRead(int userId) {
        ChatStateRequest request = new ChatStateRequest(userId);
        LingAiApplication.getAccount().getSocketClient().send(request);
    }


    /**
     * This is the only send here that uses the secondary executor; the video and voice sends below
     * use the primary one.
     */
    public static void sendChatRequest(ImageMessage request, SendCallback Listener) {
        ChatEncryptedRequest task = new ChatEncryptedRequest();
        task.setRequest(request);
        task.setTaskListener(Listener);
        LingAiApplication.getInstance2().getSecondaryExecutor().execute(task);
    }


    public static void sendChatCommand(VideoMessage message, SendCallback listener) {
        ChatImageRequest request = new ChatImageRequest();
        request.setRequest(message);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void sendChatCommandRequest(VoiceMessage voiceMessage, SendCallback listener) {
        ChatAudioRequest request = new ChatAudioRequest();
        request.setRequest(voiceMessage);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }


    /**
     * UserInfoTask's parseBody returns the response body unchanged, so the listener deals with the
     * raw text.
     */
    public static void queryUserInfo(int userId, BaseHttpTask listener) {
        CachedRequest task = new UserInfoTask(userId);
        task.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * chatId is sent as the uid form field by UserActionTask.
     */
    public static void postUserAction(int chatId, BaseHttpTask listener) {
        CachedRequest task = new UserActionTask(chatId);
        task.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * group picks the packet type inside SendTextMessageTask: 101 when true, 3 otherwise.
     */
    public static void sendTextMessage(boolean group, TextMessage msg,MessageLoadCallback callback) {
       new SendTextMessageTask(msg,group,callback).execute();

    }

    /**
     * The emoji message is inserted into the chat DAO first, and its row id becomes the key of the
     * ChatRecordRequest that is sent.
     */
    public static void saveAndSendFile(EmojiMessage msg, MessageLoadCallback callback) {
        new SaveAndSendFileTask(msg,callback).execute();

    }


    public static void saveAndSendImage(LocationMessage msg, MessageLoadCallback callback) {
        new SaveAndSendImageTask(msg,callback).execute();

    }

    /**
     * contactId is wrapped in a ChatCountRequest and sent over the socket.
     */
    public static void sendDelete(int contactId) {
        ChatCountRequest request = new ChatCountRequest(contactId);
        LingAiApplication.getAccount().getSocketClient().send(request);
    }
}
