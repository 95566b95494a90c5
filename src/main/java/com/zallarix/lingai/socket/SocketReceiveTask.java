/*
 * Reads the socket's input as a stream of JSON objects and acts on each by its c code. Actions
 * include storing chat messages, showing notifications, updating account prefs, posting AppEvents
 * on the EventBus and reporting send results to connection2. start sets the application and chat
 * DAO that the handlers use. parseStream then loops, extracting one object at a time with
 * readMessage, stamping the receive time and dispatching. Parse errors in one message are logged
 * and reading continues; an IOException, including end of stream, leaves the loop.
 */
package com.zallarix.lingai.socket;

import android.app.Application;
import android.app.Notification;
import android.database.sqlite.SQLiteException;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.net.task.ReadTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.MessageFactory;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.request.ChatMessageBase;
import com.zallarix.lingai.module.session.chat.request.MailChatMessage;
import com.zallarix.lingai.module.session.chat.request.SimpleChatMessage;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.notification.NotificationHelper2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SocketReceiveTask extends ReadTask {

    /**
     * Set in start and used as the Context for every notification.
     */
    private Application application;
    /**
     * Stays null if getting the DAO in start throws SQLiteException.
     */
    ChatDao chatDao;
    /**
     * The stream the cached reader wraps; a different stream passed to readMessage gets a new
     * reader.
     */
    private InputStream readerSource;
    /**
     * Kept across calls so characters decoded past the end of one message are not lost.
     */
    private Reader reader;

    /**
     * The per-account marker under the id plus pointsign今日缘分 is set to new only when absent or
     * clicked, so an unread new stays as is. The POINT_SIGN event is posted every time.
     */
    private void handlePointSign(JSONObject jsonObject) {
        Account account = LingAiApplication.getAccount();
        String attendancePoint = AccountPrefs.getStoredValue(account.getId() + "pointsign今日缘分");
        if (attendancePoint == null || attendancePoint.equals("clicked")) {
            LogHelper.info("jt",jsonObject.toString());
            AccountPrefs.storeValue(account.getId() + "pointsign今日缘分", "new");
        }
        AppEvent event = new AppEvent(EventType.POINT_SIGN);
        EventBus.getDefault().post(event);
    }

    private JSONObject readMessage(InputStream in) throws IOException, JSONException {

        // Characters are read until one whole top-level JSON object is complete; anything left
        // stays in the reader for the next message.
        if (reader == null || readerSource != in) {
            reader = new InputStreamReader(in, DefaultPacketTask.getCharsetName());
            readerSource = in;
        }
        LogHelper.info("ReceiveTask", "try to read");
        StringBuilder sb = new StringBuilder();
        // depth counts object braces outside string literals; inString and escape stop quoted
        // braces and escaped quotes from counting.
        int depth = 0;
        boolean inString = false;
        boolean escape = false;
        while (true) {
            int c = reader.read();
            if (c < 0) {
                // End of stream ends the read loop with this IOException.
                throw new IOException("receive,size < 0");
            }
            // Characters before a message's opening brace are dropped, so separators between
            // objects are skipped.
            if (depth == 0 && c != '{') {
                continue;
            }
            sb.append((char) c);
            if (inString) {
                if (escape) {
                    escape = false;
                } else if (c == '\\') {
                    escape = true;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                break;
            }
        }
        String string = sb.toString();
        LogHelper.info("ReceiveTask", "receive string= " + string);
        // Malformed text throws JSONException here, which parseStream logs before reading the next
        // message.
        return new JSONObject(string);
    }

    /**
     * u is the sender's user id. An unknown sender is fetched and saved first, with a
     * UserFetchedCallback holding this task and the message, instead of handling the chat now.
     */
    private void handleUserMessage(JSONObject jsonObject) throws JSONException {
        if(UserDao.hasUser(jsonObject.getInt("u"))){
            handleChatMessage(jsonObject);
        }
        else {
            RequestLauncher.fetchUserAndSave(jsonObject.getInt("u"), new UserFetchedCallback(this, jsonObject));
        }
    }

    void handleChatMessage(final JSONObject json) throws JSONException {
        // Default notification id; only type 108 keeps it, and the other branches set their own.
        int notId = 10003;
        AbstractChatMessage msg = MessageFactory.createMessageFromJson(json);
        // The row id returned by the insert, narrowed to int, becomes the message's session id.
        msg.setSessionId((int) chatDao.insertWithoutSettingPk(msg));
        Account account = LingAiApplication.getAccount();
        AppEvent msgEvent;

        switch (msg.getType()) {
            case 2:
                LingAiApplication.getInstance2().getDao().getGreetUserDao().insertOrUpdate(msg);
                NotificationHelper.showUserMessage(application, msg.getTitle(), msg.getContactId(), 10002);
                notId = 10002;
                break;
            case 108:
                LingAiApplication.getInstance2().getDao().getLastCollectUserDao().insertOrUpdate(msg);
                NotificationHelper.showUserMessage(application, msg.getTitle(), msg.getContactId(), 10003);
                break;
            case 109:
                // Type 109 records the present tip and posts NEW_PRESENT, then falls through to
                // the default handling.
                SharedPrefs.putUserBoolean(account.getId(), "new_present_tips", true);
                AppEvent presentEvent = new AppEvent(EventType.NEW_PRESENT);
                EventBus.getDefault().post(presentEvent);
                // 继续按默认消息处理
            default:
                // Example: a type 109 message from contact 10000 sets the present flag, shows the
                // 领爱小秘书 notice with id 10000 and passes 10000 on to the session list.
                if (msg.getContactId() == 10000) {//领爱小秘书
                    NotificationHelper.showSimpleNotice(application, "领爱小秘书", msg.getTitle(), 10000);
                    notId = 10000;
                } else {
                    notId = 10005;
                    // Other contacts get id 10005, but a notification only when the contact is not
                    // WhisperActivity.whisperUserId and isSelf is true.
                    if (msg.getContactId() != WhisperActivity.whisperUserId && msg.isSelf()) {
                        NotificationHelper.showUserMessage(application, msg.getTitle(), msg.getContactId(), notId);
                    }
                }
        }
        // Every type reaches the session list update and the NEW_MESSAGE event.
        account.updateSessionListBySocket(msg, notId, true);

        msgEvent = new AppEvent(EventType.NEW_MESSAGE, msg);
        EventBus.getDefault().post(msgEvent);
    }

    /**
     * 发送刷新广播
     */
    private void sendRefreshBroadcast() {
        AppEvent event = new AppEvent(EventType.REFRESH_TIPS);
        EventBus.getDefault().post(event);
    }

    private void handleSneakLook(JSONObject jsonObject) throws JSONException {
        JSONObject jsonMessage = jsonObject.getJSONObject("m");

        // An unknown visitor is saved from the same m object before the tip is built.
        final int visitorUid = jsonMessage.getInt("uid");
        if (!UserDao.hasUser(visitorUid)) {
            User visitor = new User(jsonMessage);
            LingAiApplication.getInstance2().getDao().getUserDao().insertInTx(visitor);
        }
        Account account = Account.getAccount();
        // For age 25 and height 170 the text is the nick followed by 25岁 170cm.
        String content = jsonMessage.getString("nick") + " " + jsonMessage.getInt("age") + "岁 " + jsonMessage.getInt("height") + "cm";
        double time = jsonMessage.getDouble("time");

        TextMessage lookTips = new TextMessage(0, account.getId(), visitorUid, 0, (byte) 3, time, content, 0);
        // The tip goes to the session list under id 10004, matching the notice below.
        account.updateSessionListBySocket(lookTips, 10004, true); //更新下最新 列表
        NotificationHelper.showSimpleNotice(application, "领爱", jsonMessage.getString("nick") + "悄悄看了你", 10004);
    }

    /**
     * c = 13
     * <p/>
     * 1.更新newest与circle
     * 2.广播flag值
     */
    private void handleStatusFlags(JSONObject json) {
        try {
            if (json.has("m")) {
                //m可能为（网络信号不正常，请检测网络）以及flag值
                String str = json.getString("m");
                // Any m other than that warning text must parse as an integer flag.
                if (!"网络信号不正常，请检测网络".equals(str)) {
                    int flag = Integer.valueOf(str);
                    // Bit 1 saves the newest-trends config and bit 2 the circle config, each with
                    // the whole flag as a string; flag 3 saves both.
                    if ((flag & 1) == 1) {
                        AccountPrefs.saveNewestTrendsConfig(flag + "");
                    }
                    if ((flag & 2) == 2) {
                        AccountPrefs.saveCircleTrendsConfig(flag + "");
                        long lastTime = SharedPrefs.getUserLong(Account.getAccount().getId(), "last_trends_tips_time", 0L);
                        // The circle notice is throttled to one per 600000 ms, or ten minutes, per
                        // account. Five minutes after the last one, the config is saved but no
                        // notice is shown.
                        if (System.currentTimeMillis() - lastTime >= 600000L) {
                            NotificationHelper.showMessageNotice(application, "领爱", "你的领爱圈好友发表了新动态，快来看看吧", null, null, 10006);
                            lastTime = System.currentTimeMillis();
                            SharedPrefs.putUserLong(Account.getAccount().getId(), "last_trends_tips_time", lastTime);
                        }
                    }
                    // Posted for every numeric flag, including 0.
                    AppEvent theOneEvent = new AppEvent(EventType.TRENDS_FLAG, flag);
                    EventBus.getDefault().post(theOneEvent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 互动提醒通知
     */
    private void handleInteractionNotice(JSONObject json) {
        // The unread interaction count grows by one per notice and is stored per account; the
        // notification needs an m object with nick.
        int count = SharedPrefs.getUserInt(Account.getAccount().getId(),
                "new_interaction_remind_tips", 0) + 1;
        SharedPrefs.putUserInt(Account.getAccount().getId(), "new_interaction_remind_tips", count);
        AppEvent remindEvent = new AppEvent(EventType.INTERACTION_REMIND);
        EventBus.getDefault().post(remindEvent);
        try {
            if (json.has("m")) {
                JSONObject jsonMessage = json.getJSONObject("m");
                NotificationHelper.showMessageNotice(application, "领爱",
                        jsonMessage.getString("nick") + "评论了你的动态", null, null, 10007);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * c=5
     * 发送请求后，收到的回应
     */
    private void handleTextMessage(JSONObject json) {
        // Parsed as a MailChatMessage and handed to connection2.onSendTaskCompleted by id; a parse
        // failure is only logged and nothing is reported.
        ChatMessageBase msg = null;
        try {
            msg = new MailChatMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (msg != null) {
            connection2.onSendTaskCompleted(msg.getId(), msg);
        }
    }

    /**
     * handleErrorMessage
     * c=3
     */
    private void handleErrorMessage(JSONObject json) {
        // A parse failure is only logged; otherwise the send with this id fails with the message
        // text as the exception message.
        ChatMessageBase msg = null;
        try {
            msg = new SimpleChatMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (msg != null) {
            connection2.onSendTaskFailed(msg.getId(), new Exception(msg.getText()));
        }
    }

    /**
     * c = 27 系统推送消息
     * type为2时extend为链接，否则extend以|分隔，首项为加载类型
     */
    private void handleSystemNotice(JSONObject jsonObject) {
        if(jsonObject.has("m")) {
            try {
                JSONObject jsonMessage = jsonObject.getJSONObject("m");
                int type = jsonMessage.getInt("type");
                if(type == 2) {
                    NotificationHelper.showUrlNotice(application, "领爱",jsonMessage.getString("body"),10009,
                            jsonMessage.getString("extend"));
                } else {
                    // Example: extend 3|abc splits into 3 and abc, and 3 becomes the load type
                    // passed with id 10008.
                    String[] extend = jsonMessage.getString("extend").split("\\|");
                    int loadType = Integer.valueOf(extend[0]);
                    NotificationHelper.showIntentNotice(application, "领爱",jsonMessage.getString("body"),10008,loadType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void parseStream(InputStream in) throws IOException {
        // Runs until an exception other than the two caught below escapes; readMessage throws
        // IOException at end of stream.
        while (true) {
            try {
                JSONObject json = readMessage(in);
                // Stamped for every parsed message, before dispatch, so codes with no case still
                // count as received.
                updateLastReceiveTime();
                switch (json.getInt("c")) {
                    case 2:
                        Notification notification = NotificationHelper.createAlertNotification(application, "当前帐号在其它终端登录");
                        NotificationHelper2.postNotification(application, notification);
                        ((SocketConnection) connection2).setReconnect(true);
                        break;
                    case 1:
                        AppEvent loginEvent = new AppEvent(EventType.LOGIN);
                        EventBus.getDefault().post(loginEvent);
                        break;
                    case 3:
                        handleErrorMessage(json);
                        break;
                    case 4:
                    case 8:
                        handleUserMessage(json);
                        break;
                    case 5:
                        handleTextMessage(json);
                        break;
                    case 6:
                        // m is passed as a long to onReceived.
                        onReceived(json.getLong("m"));
                        break;
                    case 16:
                        handleChatMessage(json);
                        break;
                    case 19:
                        handleSneakLook(json);
                        break;
                    case 25:
                        //发送刷新广播
                        sendRefreshBroadcast();
                        break;
                    case 26:
                        handlePointSign(json);
                        break;
                    case 10:
                        handleInteractionNotice(json);
                        break;
                    case 13:
                        handleStatusFlags(json);
                        break;
                    case 27:
                        handleSystemNotice(json);
                        break;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                LogHelper.info("receive", "socket收到不支持utf-8编码内容");
            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.info("receive", "socket收到不支持不能正确解释的内容");
            }
        }
    }

    @Override
    protected boolean start() throws FileNotFoundException {
        // Both fields are set before super.start so the handlers can use them; a SQLiteException
        // leaves chatDao null but start still proceeds.
        application = LingAiApplication.getInstance2();
        try{
            chatDao = LingAiApplication.getInstance2().getDao().getChatDao();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return super.start();
    }
}
