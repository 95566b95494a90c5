/*
 * Message for a type code the models do not handle: it keeps the raw type code and, when built
 * from JSON, the whole JSON object, and getTitle always returns the same fixed text.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :未知类型消息
 */
public class UnknownMessage extends SecretaryTextMessage {

    protected int rawType;
    public JSONObject json;

    public UnknownMessage() {

    }

    public UnknownMessage(int id, int mailId, short type, int rawType,
                          byte status, double time, String title, String extend) {
        super(id, mailId, type, status, time, title, extend);
        this.rawType = rawType;
        // A stored row's body is replaced by a fixed upgrade prompt; the JSON path keeps the body
        // decoded from JSON.
        setFallbackBody();
    }

    public UnknownMessage(short type, int rawType, JSONObject json, String[] parts) throws JSONException {
        super(type, json, parts);
        this.rawType = rawType;
        this.json = json;
    }

    @Override
    public String getTitle() {
        return "未知类型消息";
    }

    protected void setFallbackBody() {
        body = "你的版本不支持显示该消息，请检查升级";
    }

    public JSONObject getJson() {
        return json;
    }

}
