/*
 * Meet-up invitation message. The extend string carries a partner id, a detail text and a response
 * code separated by '|'. initTexts turns these into a fixed title and body, plus a status line for
 * a refused (-2) or accepted (1) invite.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteMessage extends TitledMessage {

    public String partnerId;
    public int responseCode;
    protected String inviteText;

    public InviteMessage() {
        initTexts();
    }

    public InviteMessage(int sessionId, int contactId, int msgId, int mailId,
                         byte state, double time, String txt, String extend, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, extend, authorFlag);
        inviteText = txt;
        // parseParts must run before initTexts, because initTexts reads responseCode to choose the
        // status text.
        parseParts(splitExtend(extend));
        initTexts();
    }

    public InviteMessage(short type, int sessionId, JSONObject array) throws JSONException {
        super(sessionId, array);
        inviteText = array.optString("body");
        parseExtend(array);

        initTexts();
    }

    private void initTexts() {
        title = "约见邀请";
        body = "我们见个面吧";
        extraText = inviteText;
        if (responseCode == -2) {
            statusText = "我拒绝了您的邀请";
        } else if (responseCode == 1) {
            statusText = "我接收了您的邀请";
        }
    }

    @Override
    public void parseParts(String[] parts) {
        super.parseParts(parts);

        partnerId = parts[0];
        if (parts.length > 1) {
            detailText = parts[1];
        }
        if (parts.length > 2) {
            // A non-numeric third part throws NumberFormatException; codes other than -2 and 1
            // leave statusText null.
            responseCode = Integer.valueOf(parts[2]);
        }
    }

    public String getInviteText() {
        return inviteText;
    }

    @Override
    public short getType() {
        return 102;
    }
}
