/*
 * Parses a reply whose "m" object holds an optional "mailid" (0 when absent) and a required
 * "time". The outer object gives "u" (-1 when absent) and a required "i".
 */
package com.zallarix.lingai.module.session.chat.request;

import org.json.JSONException;
import org.json.JSONObject;

public class MailChatMessage extends ChatMessageBase {
    public MailChatMessage(JSONObject json) throws JSONException {
        JSONObject itemBody = json.getJSONObject("m");
        mailId = itemBody.optInt("mailid");
        time = itemBody.getDouble("time");
        userId = json.optInt("u", -1);
        id = json.getInt("i");
    }
}
