/*
 * Plain text secretary message with code -1. Its JSON constructor uses the two-argument super
 * constructor, so extend is read but parseExtend is not called; it then sets type and the
 * HTML-decoded body itself, and parts is not read.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :文本消息
 */
@SuppressWarnings("unused")
public class SecretaryTextMessage extends SecretaryMessage {

    public SecretaryTextMessage() {

    }

    public SecretaryTextMessage(int id, int mailId, short type, byte status, double time, String title, String extend) {
        super(id, mailId, type, status, time, title, extend);
    }

    public SecretaryTextMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(10000, json);
        this.type = type;
        this.body = Html.fromHtml(json.optString("body", "").replaceAll("\n", "<br>")).toString();
    }

    @Override
    public int getMessageType() {
        return -1;
    }

}
