/*
 * Sender message with code 23 holding a separate card user, which getSender returns instead of the
 * inherited sender.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :用户名片消息
 */
@SuppressWarnings("unused")
public class UserCardMessage extends SenderMessage {

    private User user;

    public UserCardMessage() {

    }

    public UserCardMessage(int id, int mailId, short type, byte status, double time, String title, String extend) {
        super(id, mailId, type, status, time, title, extend);
        // From a stored row the card user is the sender parsed from extend, so it is null when
        // that parse failed.
        user = sender;
    }

    public UserCardMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(type, json, parts);
        // From JSON the card user is built from the "user" object; getJSONObject throws
        // JSONException if it is missing or not an object.
        user = new User(json.getJSONObject("user"));
    }

    @Override
    public int getMessageType() {
        return 23;
    }

    @Override
    public User getSender() {
        return user;
    }

}
