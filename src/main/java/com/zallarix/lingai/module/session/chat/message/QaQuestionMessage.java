/*
 * Questionnaire question message (type 105) with a fixed Chinese title and body. TitledMessage
 * wraps the title in brackets for getTitle, and getQuestionId returns the stored extend string
 * unchanged, which is empty when the JSON lacks it.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class QaQuestionMessage extends TitledMessage {
    public QaQuestionMessage() {
        initTexts();
    }

    public QaQuestionMessage(int sessionId, int contactId, int msgId, int mailId,
                             byte state, double time, String extend, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, extend, authorFlag);
        initTexts();
    }

    public QaQuestionMessage(int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);
        initTexts();
    }

    private void initTexts() {
        title = "恋爱Q&A";
        body = "我向你发了份恋爱问卷";
    }

    /**
     * The questionnaire's id is the message's extend.
     */
    public String getQuestionId() {
        return extend;
    }

    @Override
    public short getType() {
        return 105;
    }
}
