/*
 * Turns server message JSON or separate field values into the matching AbstractChatMessage
 * subclass by switching on the numeric type. createMessage and createMessageFromJson first remap
 * type 2 according to the mail group and the account. createMessage then builds through positional
 * constructors, while createMessageFromJson hands the JSON object to each class's JSON
 * constructor; createMessageByType uses the type as given. Unknown types and unrecognised emoji
 * codes become UnsupportedMessage, and so does voice data without a '|' in createMessage.
 * createMessageList applies createMessage to a whole array.
 */
package com.zallarix.lingai.module.session.chat.message;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryMessageFactory;
import com.zallarix.lingai.view.gif.GifEmojiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFactory {
    /**
     * "type", "mailid" and "time" are read with getters that throw JSONException when absent;
     * "contact", "status", "isauthor", "body" and "extend" are optional.
     */
    public static AbstractChatMessage createMessage(int contactId, JSONObject msgObject) throws JSONException {
        short type = (short) msgObject.getInt("type");
        int sessionId = msgObject.optInt("contact");
        int mailId = msgObject.getInt("mailid");
        double time = msgObject.getDouble("time");
        byte state = (byte) msgObject.optInt("status", 0);
        int authorFlag = msgObject.optInt("isauthor", 0);
        // Own messages (isauthor 1) get state 3 regardless of the stored status.
        if (authorFlag == 1) {
            state = 3;
        }
        String body = msgObject.optString("body");
        String extend = msgObject.optString("extend");

        AbstractChatMessage message;
        int mailGroup = msgObject.optInt("mailgroup", 0);
        // mail group 2 is shown as type 2 to girl accounts; otherwise type 2 falls back to type 1
        if (mailGroup == 2 && type != 108 && Account.getAccount().isGirl()) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        }

        // After the remap, a girl account in mail group 2 sees every type except 108 as type 2.
        // For example, a 1001 image arrives here as type 2 and becomes a TextMessage.
        switch (type) {
            case 1:
            case 2:
            case 108:
            case 109:
                // Arguments go in by position: mailId fills the sessionId slot, the contactId
                // parameter fills the userId slot and the "contact" value fills the contactId
                // slot. Most branches below follow the same order.
                message = new TextMessage(type, mailId, contactId, sessionId, mailId, state, time, body, authorFlag);
                break;
            case 50:
                // Emoji types are built only when GifEmojiHelper recognises the body as a code;
                // otherwise the raw type is kept inside an UnsupportedMessage.
                if (GifEmojiHelper.isKnownCode(body)) {
                    message = new EmojiMessage(mailId, contactId, sessionId, mailId, state, time, body, authorFlag);
                } else {
                    message = new UnsupportedMessage(mailId, type, contactId, sessionId, mailId, state, time, authorFlag);
                }
                break;
            case 51:
                if (GifEmojiHelper.isKnownCode(body)) {
                    message = new AnimatedEmojiMessage(mailId, contactId, sessionId, mailId, state, time, body, authorFlag);
                } else {
                    message = new UnsupportedMessage(mailId, type, contactId, sessionId, mailId, state, time, authorFlag);
                }
                break;
            case 100:
            case 101:
                // Types 100 and 101 written by the user (isauthor 1) are shown as plain text. All
                // others of these types go to SecretaryMessageFactory, which receives the raw
                // JSON.
                if (authorFlag == 1) {
                    message = new TextMessage(mailId, contactId, 10000, mailId, state, time, body, authorFlag);
                } else {
                    message = SecretaryMessageFactory.parseMessage(type, msgObject);
                }
                break;
            case 102:
                message = new InviteMessage(mailId, contactId, sessionId, mailId, state, time, body, extend, authorFlag);
                break;
            case 105:
                message = new QaQuestionMessage(mailId, contactId, sessionId, mailId, state, time, extend, authorFlag);
                break;
            case 106:
                message = new QaAnswerMessage(mailId, contactId, sessionId, mailId, state, time, extend, authorFlag);
                break;
            case 1000:
                // Voice extend is split on '|'. Part 1 is passed just before authorFlag and part 0
                // as the final argument; fewer than two parts yields UnsupportedMessage.
                String[] voiceParts = extend.split("\\|");
                if (voiceParts.length > 1) {
                    message = new VoiceMessage(mailId, contactId, sessionId,
                            mailId, state, time, voiceParts[1], authorFlag, voiceParts[0]);
                } else {
                    message = new UnsupportedMessage(mailId, type, contactId, sessionId, mailId, state, time, authorFlag);
                }
                break;
            case 1001:
                // Image extend is "localPath|url". String.split drops trailing empty strings, so
                // "|" gives zero parts and the raw extend is used for both values. An empty extend
                // gives one empty part.
                String[] paths = extend.split("\\|");
                if (paths.length > 1) {
                    message = new ImageMessage(mailId, contactId, sessionId, mailId, state, time,
                            paths[0], paths[1], authorFlag);
                } else if (paths.length == 1) {
                    message = new ImageMessage(mailId, contactId, sessionId, mailId, state, time,
                            paths[0], paths[0], authorFlag);
                } else {
                    message = new ImageMessage(mailId, contactId, sessionId, mailId, state, time,
                            extend, extend, authorFlag);
                }
                break;
            case 1002:
                message = new VideoMessage(mailId, contactId, sessionId, mailId, state, time, body, authorFlag, extend);
                break;
            case 1003:
                message = new LocationMessage(mailId, contactId, sessionId, mailId, state, time, extend, authorFlag);
                break;
            default:
                message = new UnsupportedMessage(mailId, type, contactId, sessionId, mailId, state, time, authorFlag);
                break;
        }
        return message;
    }

    /**
     * Expects a wrapper whose "m" object is the message and whose "u" value (0 when absent)
     * becomes the contact id. Each class here is built by its JSON constructor, so per-class
     * parsing such as extend splitting and status derivation applies. Unlike createMessage, types
     * 100 and 101 always go to SecretaryMessageFactory, whoever authored them.
     */
    public static AbstractChatMessage createMessageFromJson(JSONObject usmObject) throws JSONException {
        JSONObject msgObject = usmObject.getJSONObject("m");
        short type = (short) msgObject.getInt("type");
        int contactId = usmObject.optInt("u");

        int mailGroup = msgObject.optInt("mailgroup", 0);
        // mail group 2 is shown as type 2 to girl accounts; otherwise type 2 falls back to type 1
        if (mailGroup == 2 && type != 108 && Account.getAccount().isGirl()) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        }

        switch (type) {
            case 1:
            case 2:
            case 108:
            case 109:
                return new TextMessage(type, contactId, msgObject);
            case 50:
                // getString throws JSONException when an emoji message has no "body".
                if (GifEmojiHelper.isKnownCode(msgObject.getString("body"))) {
                    return new EmojiMessage(contactId, msgObject);
                } else {
                    return new UnsupportedMessage(type, contactId, msgObject);
                }
            case 51:
                if (GifEmojiHelper.isKnownCode(msgObject.getString("body"))) {
                    return new AnimatedEmojiMessage(contactId, msgObject);
                } else {
                    return new UnsupportedMessage(type, contactId, msgObject);
                }
            case 102:
                return new InviteMessage(type, contactId, msgObject);
            case 1003:
                return new LocationMessage(contactId, msgObject);
            case 1000:
                return new VoiceMessage(contactId, msgObject);
            case 1001:
                return new ImageMessage(contactId, msgObject);
            case 1002:
                return new VideoMessage(contactId, msgObject);
            case 100:
            case 101:
                return SecretaryMessageFactory.parseMessage(type, msgObject);
            case 105:
                return new QaQuestionMessage(contactId, msgObject);
            case 106:
                return new QaAnswerMessage(contactId, msgObject);
            default:
                return new UnsupportedMessage(type, contactId, msgObject);
        }
    }

    /**
     * Builds from separate field values without any type remap; the state is logged and passed
     * through unchanged. numericType is only forwarded to SecretaryMessageFactory, for types 100
     * and 101.
     */
    public static AbstractChatMessage createMessageByType(short type, int sessionId, int userId,
                                                          int contactId, int mailId, byte state, double time,
                                                          String body, String extend, int numericType, int authorFlag) {
        AbstractChatMessage msg;
        LogHelper.info("createChat", "state= " + state);

        switch (type) {
            case 1:
            case 2:
            case 108:
            case 109:
                msg = new TextMessage(type, sessionId, userId, contactId, mailId, state, time, body, authorFlag);
                break;
            case 1003:
                // For locations the body argument, not extend, carries the "lat,lng,address"
                // string.
                msg = new LocationMessage(sessionId, userId, contactId, mailId, state, time, body, authorFlag);
                break;
            case 1000:
                msg = new VoiceMessage(sessionId, userId, contactId, mailId, state, time,
                        body, authorFlag, extend);
                break;
            case 50:
                if (GifEmojiHelper.isKnownCode(body)) {
                    msg = new EmojiMessage(sessionId, userId, contactId, mailId, state, time, body, authorFlag);
                } else {
                    msg = new UnsupportedMessage(sessionId, type, userId, contactId, mailId, state, time, authorFlag);
                }
                break;
            case 51:
                if (GifEmojiHelper.isKnownCode(body)) {
                    msg = new AnimatedEmojiMessage(sessionId, userId, contactId, mailId, state, time, body, authorFlag);
                } else {
                    msg = new UnsupportedMessage(sessionId, type, userId, contactId, mailId, state, time, authorFlag);
                }
                break;
            case 100:
            case 101:
                msg = SecretaryMessageFactory.createMessage(type, numericType, sessionId, userId, contactId, mailId, state, time, body, extend);
                break;
            case 1001:
                // Here extend is the local path and body is the URL, matching ImageMessage's
                // path-then-URL parameters.
                msg = new ImageMessage(sessionId, userId, contactId, mailId, state, time,
                        extend, body, authorFlag);
                break;
            case 1002:
                msg = new VideoMessage(sessionId, userId, contactId, mailId, state, time, body, authorFlag, extend);
                break;
            case 102:
                msg = new InviteMessage(sessionId, userId, contactId, mailId, state, time, body, extend, authorFlag);
                break;
            case 105:
                msg = new QaQuestionMessage(sessionId, userId, contactId, mailId, state, time, extend, authorFlag);
                break;
            case 106:
                msg = new QaAnswerMessage(sessionId, userId, contactId, mailId, state, time, extend, authorFlag);
                break;
            default:
                msg = new UnsupportedMessage(sessionId, type, userId, contactId, mailId, state, time, authorFlag);
        }
        return msg;
    }

    /**
     * A null array yields an empty list, but a JSONException part-way through returns null,
     * dropping the messages already parsed. With isOldListComplexFormat each message is inserted
     * at the front, so the list comes out in the reverse of the array order. Null messages are
     * skipped.
     */
    public static ArrayList createMessageList(int contactId, JSONArray msgArray, boolean isOldListComplexFormat) {
        ArrayList<AbstractChatMessage> chatList = new ArrayList<AbstractChatMessage>();
        if (msgArray != null) {
            AbstractChatMessage msg;

            try {
                for (int i = 0; i < msgArray.length(); i++) {
                    msg = createMessage(contactId, msgArray.getJSONObject(i));
                    if (msg != null) {
                        if (isOldListComplexFormat) {
                            chatList.add(0, msg);
                        } else {
                            chatList.add(msg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                chatList = null;
            }
        }
        return chatList;
    }
}
