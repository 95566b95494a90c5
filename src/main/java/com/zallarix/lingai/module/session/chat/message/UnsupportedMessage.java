/*
 * Placeholder for messages this client can't render. It shows a fixed upgrade notice and title but
 * reports the original type through getType, so callers can still tell the source kind. The JSON
 * constructor also keeps the source object for getRawJson, while the positional one leaves it
 * null.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsupportedMessage extends TextMessage {
    protected short rawType;
    protected JSONObject rawJson;

    public UnsupportedMessage(int sessionId, short rawType, int contactId, int msgId,
                              int mailId, byte state, double time, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, "你的版本不支持显示该消息，请检查升级", authorFlag);
        this.rawType = rawType;
    }

    public UnsupportedMessage(short rawType, int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject, 0);
        this.rawType = rawType;
        rawJson = msgObject;
        text = "你的版本不支持显示该消息，请检查升级";
    }

    @Override
    public String getTitle() {
        return "未知类型消息";
    }

    @Override
    public short getType() {
        return rawType;
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

}
