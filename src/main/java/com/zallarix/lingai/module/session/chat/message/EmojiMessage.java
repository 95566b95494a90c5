/*
 * Chat message carrying an emoji code, taken from the positional code argument or from the JSON
 * "body" field. In lists it is shown under a fixed bracketed label.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiMessage extends AbstractChatMessage {
    public static final String EMOJI_LABEL = wrapInBrackets("动态表情");

    public String emojiCode;

    public EmojiMessage() {

    }

    public EmojiMessage(int sessionId, int contactId, int msgId,
                        int mailId, byte state, double time, String code, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, authorFlag);
        emojiCode = code;
    }

    /**
     * getString makes a missing "body" throw JSONException after the base fields are already read.
     */
    public EmojiMessage(int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);
        emojiCode = msgObject.getString("body");
    }

    @Override
    public short getType() {
        return 50;
    }

    @Override
    public String getTitle() {
        return EMOJI_LABEL;
    }


    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    public String getEmojiCode() {
        return emojiCode;
    }
}
