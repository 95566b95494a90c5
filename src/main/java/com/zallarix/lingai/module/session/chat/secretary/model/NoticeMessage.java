/*
 * Secretary message with code 22 that adds nothing to SenderMessage but this code, so its sender,
 * name and photo come from the stored extend or the JSON "user" field.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :系统提示/提醒消息
 */
@SuppressWarnings("unused")
public class NoticeMessage extends SenderMessage {

    public NoticeMessage() {

    }

    public NoticeMessage(int id, int mailId, short type, byte status, double time, String title, String extend) {
        super(id, mailId, type, status, time, title, extend);
    }

    public NoticeMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(type, json, parts);
    }

    @Override
    public int getMessageType() {
        return 22;
    }

}
