/*
 * Secretary message that also carries a sender User, the sender's photo and a display name, which
 * setDefaultSenderName sets to a fixed secretary name unless a subclass overrides it.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :带有发送者的私信消息抽象类
 */
@SuppressWarnings("unused")
public abstract class SenderMessage extends SecretaryMessage {

    protected User sender;
    protected String senderName;
    protected String photo;

    public SenderMessage() {

    }

    /**
     * In a stored row a non-null extend holds the sender's data; if building the User fails the
     * error is printed and sender and photo stay null. setDefaultSenderName runs last, after body
     * is set, because an override may build the name from body.
     */
    public SenderMessage(int id, int mailId, short type, byte status, double time, String body, String extend) {
        super(id, mailId, type, status, time, body, extend);
        if (extend != null) {
            try {
                sender = new User(extend);
                photo = sender.getPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        setDefaultSenderName();
    }

    /**
     * The name is set first, then extend is replaced by the JSON "user" string, which optString
     * returns as "" rather than null when the field is absent.
     */
    public SenderMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(type, json, parts);
        setDefaultSenderName();
        extend = json.optString("user");
        if (extend != null) {
            sender = new User(extend);
            photo = sender.getPhoto();
        }
    }

    public User getSender() {
        return sender;
    }

    protected void setDefaultSenderName() {
        senderName = "领爱小秘书";
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return body;
    }

}
