/*
 * Abstract base for messages whose main payload is one string; ImageMessage uses it to hold the
 * remote URL. The positional constructor passes its arguments on by position, so its second value
 * is stored as userId and its third as contactId.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TextualMessage extends AbstractChatMessage {
    protected String text;

    public TextualMessage() {

    }

    public TextualMessage(int sessionId, int contactId, int userId, int mailId, byte status, double time, String text, int authorFlag) {
        super(sessionId, contactId, userId, mailId, status, time, authorFlag);
        this.text = text;
    }

    public TextualMessage(int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);
    }

    public void setText(String txt) {
        text = txt;
    }

    public String getText() {
        return text;
    }

}
