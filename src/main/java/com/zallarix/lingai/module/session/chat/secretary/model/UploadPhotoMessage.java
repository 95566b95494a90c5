/*
 * Sender message with code 19 whose setDefaultSenderName override copies the current body into
 * senderName and then puts a fixed label in body.
 */
package com.zallarix.lingai.module.session.chat.secretary.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :上传照片提示消息
 */
@SuppressWarnings("unused")
public class UploadPhotoMessage extends SenderMessage {

    public UploadPhotoMessage() {

    }

    public UploadPhotoMessage(int id, int mailId, short type, byte status, double time, String title, String extend) {
        super(id, mailId, type, status, time, title, extend);
        setDefaultSenderName();
    }

    public UploadPhotoMessage(short type, JSONObject json, String[] parts) throws JSONException {
        super(type, json, parts);
        setDefaultSenderName();
    }

    @Override
    public int getMessageType() {
        return 19;
    }

    /**
     * Each call copies whatever body holds at that moment into senderName, then overwrites body
     * with the fixed label.
     */
    @Override
    public void setDefaultSenderName() {
        senderName = body;
        body = "上传照片";
    }

}
