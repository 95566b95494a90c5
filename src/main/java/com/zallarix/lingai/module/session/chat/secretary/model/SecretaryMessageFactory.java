/*
 * Builds AbstractChatMessage subclasses for secretary messages by two routes. parseMessage works
 * from the server's JSON and takes the subtype from the first "|" segment of the "extend" field.
 * createMessage receives the subtype and fields directly. Both map -1 to text and 19, 22, 23, 24
 * and 25 to their own classes, with other subtypes generally becoming UnknownMessage. Only
 * parseMessage can return null or post an event.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Description :消息工厂
 */
public class SecretaryMessageFactory {
    /**
     * 根据私信数据解析出相应的消息对象
     *
     * @param type 私信类型
     * @param json 私信数据
     * @return 消息对象
     * @throws JSONException
     */
    public static AbstractChatMessage parseMessage(Short type, JSONObject json) throws JSONException {
        AbstractChatMessage message = null;
        int msgType = -1;
        // A missing "extend" defaults to "-1", which splits into one segment and parses as -1, so
        // it becomes a text message.
        String extend = json.optString("extend", "-1");
        // split takes a regex, so the bar is escaped. Trailing empty segments are dropped, so
        // "24|" yields one segment and counts as bare.
        String[] parts = extend.split("\\|");
        int parsedType = -1;
        // The catch takes any exception. For example, "|" splits into no segments at all, so
        // parts[0] throws and parsedType stays -1, and the empty array then counts as bare.
        try {
            // A leading segment that is not a number leaves parsedType at -1.
            parsedType = Integer.parseInt(parts[0]);
        } catch (Exception e) {
        }
        // Subtype 26 posts a secretary refresh event and then still goes on to build a message.
        if (parsedType == 26) {
            // 刷新小秘书
            EventBus.getDefault().post(new AppEvent(EventType.REFRESH_SECRETARY));
        }
        // A bare subtype with no "|" segments is treated as plain text, so msgType stays -1. For
        // example, "24" gives a text message, while "24|x" gives an ActionMessage.
        if (parts.length > 1) {
            msgType = parsedType;
        } else {
            // Only bare 13 and 14 produce nothing. With segments, such as "13|x", they reach the
            // default branch and become UnknownMessage.
            if (parsedType == 14
                    || parsedType == 13) {
                return null;
            }
        }
        // Example: "26|a" posts the refresh event and then becomes UnknownMessage with subtype 26,
        // while bare "26" posts it and becomes text.
        switch (msgType) {
            case -1:
                message = new SecretaryTextMessage(type, json, parts);
                break;
            // These subtypes leave message null, so the caller gets null for them just as for bare
            // 13 and 14.
            case 6:
            case 8:
            case 16:
            case 17:
            case 20:
            case 44:
                break;
            case 23:
                message = new UserCardMessage(type, json, parts);
                break;
            case 24:
                message = new ActionMessage(type, json, parts);
                break;
            case 25:
                message = new CounterMessage(type, json, parts);
                break;
            case 22:
                message = new NoticeMessage(type, json, parts);
                break;
            case 19:
                message = new UploadPhotoMessage(type, json, parts);
                break;
            default:
                // UnknownMessage is the only class here that also receives the numeric subtype.
                message = new UnknownMessage(type, msgType, json, parts);
                break;
        }
        return message;
    }

    /**
     * 根据各字段创建消息对象
     *
     * @param type    消息类型
     * @param msgType 消息子类型
     * @param fromId  发送者id(未使用)
     * @param toId    接收者id(未使用)
     * @param extend  扩展字段的数据
     * @return 消息对象
     */
    public static AbstractChatMessage createMessage(short type, int msgType, int id,
                                                    @SuppressWarnings("UnusedParameters") int fromId,
                                                    @SuppressWarnings("UnusedParameters") int toId,
                                                    int mailId, byte status, double time, String body, String extend) {
        AbstractChatMessage message = null;
        // Here no subtype yields null and no event is posted. 6, 8, 13, 14, 16, 17, 20, 26 and 44
        // all fall to the default branch and become UnknownMessage.
        switch (msgType) {
            case -1:
                // This route passes id, mailId, status, time, body and the raw extend text, while
                // parseMessage passes the JSON and the split segments.
                message = new SecretaryTextMessage(id, mailId, type, status, time, body, extend);
                break;
            case 23:
                message = new UserCardMessage(id, mailId, type, status, time, body, extend);
                break;
            case 24:
                message = new ActionMessage(id, mailId, type, status, time, body, extend);
                break;
            case 25:
                message = new CounterMessage(id, mailId, type, status, time, body, extend);
                break;
            case 22:
                message = new NoticeMessage(id, mailId, type, status, time, body, extend);
                break;
            case 19:
                message = new UploadPhotoMessage(id, mailId, type, status, time, body, extend);
                break;
            default:
                message = new UnknownMessage(id, mailId, type, msgType, status, time, body, extend);
                break;
        }
        return message;
    }

}
