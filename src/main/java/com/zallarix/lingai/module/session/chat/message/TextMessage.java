/*
 * Plain text message whose type is chosen by the caller (the factory passes 1, 2, 108 and 109).
 * Its extend string holds two '|'-separated flags, tagged then pinned, each true only for the
 * exact value "1". Unlike the titled kinds, getTitle returns the raw text.
 */
package com.zallarix.lingai.module.session.chat.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends AbstractChatMessage {
    /**
     * Defaults to 1, so the no-arg constructor reports type 1; the dummy-int JSON constructor also
     * sets it to 1.
     */
    protected short type = 1;
    protected String text;
    protected boolean tagged;
    protected boolean pinned;

    public TextMessage() {

    }

    public TextMessage(int sessionId, int contactId, int msgId,
                       int mailId, byte state, double time, String txt, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, authorFlag);
        text = txt;
        type = 1;
    }

    /**
     * Reads neither body nor extend; the int only tells this overload apart, and
     * UnsupportedMessage uses it before setting its own text.
     */
    public TextMessage(int sessionId, JSONObject msgObject, int dummy) throws JSONException {
        super(sessionId, msgObject);
        type = 1;
    }

    public TextMessage(short type, int sessionId, int contactId, int msgId,
                       int mailId, byte status, double time, String propId, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, status, time, authorFlag);
        text = propId;
        this.type = type;
    }

    public TextMessage(short type, int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);
        text = msgObject.getString("body");
        this.type = type;
        // Preliminary value only: parseExtend in the next step overwrites tagged from the split
        // extend.
        tagged = msgObject.optInt("extend", 0) == 1;

        parseExtend(msgObject);
    }

    /**
     * Uses optString, so a missing or empty extend clears both flags instead of throwing as the
     * base version would.
     */
    @Override
    public void parseExtend(JSONObject jsonObject) {
        String extend = jsonObject.optString("extend");
        if (TextUtils.isEmpty(extend)) {
            parseParts(null);
        } else {
            parseParts(splitExtend(extend));
        }
    }

    /**
     * Examples: "1" sets tagged only, "1|1" sets both and "0|1" sets pinned only; parts beyond the
     * second are ignored.
     */
    @Override
    public void parseParts(String[] parts) {
        if (parts == null) {
            tagged = false;
            pinned = false;
        } else if (parts.length <= 1) {
            if (parts[0].equals("1")) {
                tagged = true;
            } else {
                tagged = false;
            }
            pinned = false;
        } else if (parts.length >= 2) {
            if (parts[0].equals("1")) {
                tagged = true;
            } else {
                tagged = false;
            }
            if (parts[1].equals("1")) {
                pinned = true;
            } else {
                pinned = false;
            }
        }
    }

    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public short getType() {
        return type;
    }

    public void setText(String txt) {
        text = txt;
    }

    public String getText() {
        return text;
    }

    public boolean isTagged() {
        return tagged;
    }

    public boolean isPinned(){
        return pinned;
    }
}
