/*
 * Secretary message with code 24 that carries a target, an extra page address and a button label,
 * read from extend parts by parseParts. The JSON constructor takes the label from the "ps" field,
 * with a fixed default text, and appends it to extend after a "|", so the stored extend ends with
 * the label.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :发送请求/提示行动消息
 */
@SuppressWarnings("unused")
public class ActionMessage extends SecretaryMessage {

    private String target;
    private String extra;

    public ActionMessage() {

    }

    public ActionMessage(int id, int mailId, short type, byte status, double time, String title, String extend) {
        super(id, mailId, type, status, time, title, extend);
    }

    public ActionMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(type, json, parts);
        buttonText = json.optString("ps", "点击查看");
        // extend here is the JSON "extend" string set by the superclass; when that was empty the
        // result starts with "|".
        extend = extend + "|" + buttonText;
    }

    @Override
    public int getMessageType() {
        return 24;
    }

    public String getTarget() {
        return target;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The linked page: its title is the message text, its address the third part of extend (the
     * second is the picture shown on the card).
     */
    public String getPageTitle() {
        return body;
    }

    public String getPageUrl() {
        return extra;
    }

    private String buttonText;

    /**
     * Falls back to the default label when none was parsed and keeps it, so later calls return the
     * same value.
     */
    public String getButtonText() {
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = "点击查看";
        }
        return buttonText;
    }

    /**
     * parts[1] is required, so fewer than two parts throw ArrayIndexOutOfBoundsException; parts[2]
     * and parts[3] are optional. Example: four parts set target, extra and button text; two parts
     * set only target and leave extra null.
     */
    @Override
    public void parseParts(String[] parts) {
        super.parseParts(parts);
        target = parts[1];
        if (parts.length >= 3) {
            extra = parts[2];
            if (parts.length >= 4) {
                buttonText = parts[3];
            }
        }
    }

}
