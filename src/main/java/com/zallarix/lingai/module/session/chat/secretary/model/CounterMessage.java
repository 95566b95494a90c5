/*
 * Secretary message with code 25 that carries a target, a numeric count and a button label from
 * extend parts; the JSON constructor reads the label from "ps", with a fixed default, and appends
 * it to extend after "|".
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :更新统计消息
 */
@SuppressWarnings("unused")
public class CounterMessage extends SecretaryMessage {

    private int count;
    private String target;
    private String buttonText;

    public CounterMessage() {

    }

    public CounterMessage(int id, int mailId, short type, byte status, double time, String title, String extend) {
        super(id, mailId, type, status, time, title, extend);
    }

    public CounterMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(type, json, parts);
        buttonText = json.optString("ps", "点击查看");
        extend = extend + "|" + buttonText;
    }

    @Override
    public int getMessageType() {
        return 25;
    }

    public String getTarget() {
        return target;
    }

    public int getCount() {
        return count;
    }

    /**
     * Falls back to the default label when none was parsed, and stores it for later calls.
     */
    public String getButtonText() {
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = "点击查看";
        }
        return buttonText;
    }

    @Override
    public void parseParts(String[] parts) {
        super.parseParts(parts);
        // parts[1] is required; a third part must be an integer string or Integer.valueOf throws
        // NumberFormatException. Example: parts x, t, 7, Go give target t, count 7 and label Go;
        // with two parts count stays 0.
        target = parts[1];
        if (parts.length >= 3) {
            count = Integer.valueOf(parts[2]);
            if (parts.length >= 4) {
                buttonText = parts[3];
            }
        }
    }

}
