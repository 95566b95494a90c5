package com.zallarix.lingai.module.session.chat.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the user id, id and text from the "u", "i" and "m" keys; all three are required, so a
 * missing key throws JSONException.
 */
public class SimpleChatMessage extends ChatMessageBase {

    public SimpleChatMessage(JSONObject json) throws JSONException {
        userId = json.getInt("u");
        id = json.getInt("i");
        text = json.getString("m");
    }
}
