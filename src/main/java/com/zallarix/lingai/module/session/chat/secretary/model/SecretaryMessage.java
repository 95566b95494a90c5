/*
 * Base of the secretary message models; each constructor that takes data passes 10000 as the
 * contact, and each subclass reports its own code through getMessageType. One path rebuilds a
 * stored row and parses extend with parseParts; the others read extend, and in the three-argument
 * form also type and an HTML-decoded body, from JSON, that form then calling parseExtend.
 * getTitle, getBody and getText each return body.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import android.text.Html;
import android.text.TextUtils;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :私信消息抽象类
 */
@SuppressWarnings("unused")
public abstract class SecretaryMessage extends AbstractChatMessage {

    protected short type;
    protected String body = "";
    protected String extend;

    public SecretaryMessage() {

    }

    /**
     * Rebuilds a stored message. The sender is always 10000 and the receiver is the current
     * account. extend is parsed only when it is non-empty, and a malformed extend is printed rather than
     * thrown.
     */
    public SecretaryMessage(int id, int mailId, short type, byte status, double time, String body, String extend) {
        super(id, 10000, LingAiApplication.getAccount().getId(), mailId, status, time, 0);
        this.type = type;
        this.body = body;
        this.extend = extend;

        try {
            if (!TextUtils.isEmpty(extend)) {
                parseParts(splitExtend(extend));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only extend from the JSON; type stays 0 and body stays empty.
     */
    public SecretaryMessage(int sessionId, JSONObject json) throws JSONException {
        super(10000, json);
        this.extend = json.optString("extend");
    }

    public SecretaryMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(10000, json);
        this.type = type;
        this.extend = json.optString("extend");
        // Newlines become <br> before Html.fromHtml, which otherwise treats them as plain
        // whitespace, so "a\nb" keeps its line break in the plain-text body.
        this.body = Html.fromHtml(json.optString("body", "").replaceAll("\n", "<br>")).toString();
        // Called only after type, extend and body are assigned.
        parseExtend(json);
    }

    @Override
    public short getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return body;
    }

    /**
     * Subclass codes: 19 upload photo, 22 notice, 23 user card, 24 action, 25 counter, -1 plain
     * text.
     */
    public abstract int getMessageType();

    public String getBody() {
        return body;
    }

    public String getText() {
        return body;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * Subclasses call this first and then read their own fields from parts[1] onward.
     */
    @Override
    public void parseParts(String[] parts) {
        super.parseParts(parts);
    }

}
