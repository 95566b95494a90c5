/*
 * Base for card-like messages shown with a headline and a body, plus optional status, extra and
 * detail lines, which subclasses fill in. It also keeps the raw extend string for subclasses and
 * getExtend.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TitledMessage extends AbstractChatMessage {
    protected String title;
    protected String body;
    protected String statusText;
    protected String extraText;
    protected String detailText;

    protected String extend;
    public TitledMessage() {

    }

    public TitledMessage(int sessionId, int contactId, int userId, int mailId, byte status,
                         double time, String extend, int authorFlag) {
        super(sessionId, contactId, userId, mailId, status, time, authorFlag);
        this.extend = extend;
    }

    public TitledMessage(int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);

        // optString gives an empty string when "extend" is missing, instead of throwing.
        extend = msgObject.optString("extend");
    }

    /**
     * Bracketed for list previews, for example "[恋爱Q&A]"; getHeadline returns the same title
     * without brackets.
     */
    @Override
    public String getTitle() {
        return wrapInBrackets(title);
    }

    public String getHeadline() {
        return title;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getBody() {
        return body;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getExtend(){
        return extend;
    }
}
