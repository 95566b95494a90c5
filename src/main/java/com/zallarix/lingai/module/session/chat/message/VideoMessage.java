/*
 * Models a video chat message whose extend text is split into parts: the first is the video URL,
 * the third the thumbnail URL, and the fourth the video path kept in the inherited text field.
 * Both constructors split extend and parse it, but the row-based one swallows runtime errors while
 * the JSON one lets them propagate.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息
 */
public class VideoMessage extends TextualMessage {
    public static final String typeName = wrapInBrackets("视频");

    private String url;
    private String thumbUrl;
    private String extend;

    public VideoMessage() {

    }

    public VideoMessage(int sessionId, int accountId, int targetId, int mailId,
                        byte state, double time, String videoText,
                        int mySelf, String extend) {
        super(sessionId, accountId, targetId, mailId, state, time, videoText, mySelf);

        this.extend = extend;

        // A malformed extend, for example one with fewer than four parts, throws inside
        // parseParts. Catching it keeps the row loadable, with the fields not yet assigned left
        // unset.
        try {
            parseParts(splitExtend(extend));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public VideoMessage(int accountId, JSONObject mail) throws JSONException {
        super(accountId, mail);
        parseExtend(mail);
    }

    @Override
    public void parseExtend(JSONObject mail) throws JSONException {
        // getString throws JSONException when the key is absent, so the JSON constructor fails
        // rather than building a partial message.
        extend = mail.getString("extend");

        parseParts(splitExtend(extend));
    }

    @Override
    public void parseParts(String[] parts) {
        super.parseParts(parts);

        // parts[1] is not read here. text is assigned after the superclass has handled the parts,
        // so parts[3] is the value that stays.
        url = parts[0];
        thumbUrl = parts[2];
        text = parts[3];
    }

    @Override
    public String getTitle() {
        return typeName;
    }

    @Override
    public short getType() {
        // bindEntity writes this code to the TYPE column.
        return 1002;
    }

    public void setExtend(String extend) {
        // bindEntity stores this raw string as EXTEND, so changing url or thumbUrl through their
        // setters does not change what is saved.
        this.extend = extend;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * The video itself (the last part of extend): a local file, or a link once uploaded.
     */
    public void setVideoPath(String videoPath) {
        text = videoPath;
    }

    public String getFilePath() {
        return text;
    }

    public String getLocalPath() {
        return text;
    }
}
