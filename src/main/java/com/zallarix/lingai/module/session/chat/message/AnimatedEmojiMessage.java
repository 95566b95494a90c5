/*
 * Emoji message variant that reuses all of EmojiMessage's parsing and its title, and differs only
 * in reporting type 51 instead of 50. MessageFactory builds it only when GifEmojiHelper recognises
 * the code.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimatedEmojiMessage extends EmojiMessage {

    public AnimatedEmojiMessage() {

    }

    public AnimatedEmojiMessage(int sessionId, int contactId, int msgId,
                                int mailId, byte state, double time, String code, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, code, authorFlag);
    }

    public AnimatedEmojiMessage(int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);
    }

    @Override
    public short getType() {
        return 51;
    }
}
