/*
 * Base model for every chat message kind here. It holds the session, user, contact and mail ids,
 * the timestamp, the author flag, the delivery status and a ready flag, and leaves the title and
 * the numeric type to subclasses. Subclasses are filled either from positional values or from a
 * message JSON object. The JSON path then usually calls parseExtend, which splits the "extend"
 * string on '|' and hands the pieces to the overridable parseParts hook.
 */
package com.zallarix.lingai.module.session.chat.message;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractChatMessage extends JsonModel {
    protected int sessionId;
    protected int userId;
    protected int contactId;
    protected int mailId;
    protected double time;
    protected int authorFlag;
    /**
     * The default of 3 applies to the no-arg constructor; a status of 4 is what isRecalled tests
     * for.
     */
    protected byte status = 3;
    protected boolean ready = false;

    public AbstractChatMessage() {

    }

    /**
     * Subclasses forward their arguments here by position, so the second argument is always stored
     * as userId and the third as contactId, whatever the caller names them.
     */
    public AbstractChatMessage(int sessionId, int userId, int contactId, int mailId, byte status, double time, int authorFlag) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.contactId = contactId;
        this.mailId = mailId;
        this.status = status;
        this.time = time;
        this.authorFlag = authorFlag;
    }

    /**
     * userId comes from the current Account. Status is derived from "isauthor" rather than read: a
     * flag of 1 gives 0, and anything else, including an absent flag, gives 1. A missing "time" or
     * "mailid" throws JSONException, and sessionId stays 0.
     */
    public AbstractChatMessage(int contactId, JSONObject msgObject) throws JSONException {
        userId = Account.getAccount().getId();
        authorFlag = msgObject.optInt("isauthor", 0);
        this.contactId = contactId;

        time = msgObject.getDouble("time");
        mailId = msgObject.getInt("mailid");
        if (authorFlag == 1) {
            status = 0;
        } else {
            status = 1;
        }
    }

    protected static final String wrapInBrackets(String s) {
        return "[" + s + "]";
    }

    public abstract String getTitle();

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setAuthorFlag(int authorFlag) {
        this.authorFlag = authorFlag;
    }

    /**
     * Throws JSONException when "extend" is absent; an extend of "a|b" reaches parseParts as
     * {"a","b"}.
     */
    public void parseExtend(JSONObject jsonObject) throws JSONException {
        parseParts(splitExtend(jsonObject.getString("extend")));
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
    }

    /**
     * No-op hook; subclasses override it to read their fields from the split extend pieces.
     */
    public void parseParts(String[] parts) {
    }

    protected String[] splitExtend(String extend) {
        return extend.split("\\|");
    }

    public int getAuthorFlag() {
        return authorFlag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    /**
     * A flag of 0, which is also the default when "isauthor" is missing, counts as the user's own
     * message.
     */
    public boolean isSelf() {
        return authorFlag == 0;
    }

    public byte getStatus() {
        return status;
    }

    public void setMailId(int mailId) {
        this.mailId = mailId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isRecalled() {
        return status == 4;
    }

    public abstract short getType();

    public int getUserId() {
        return userId;
    }

    public int getContactId() {
        return contactId;
    }

    public double getTime() {
        return time;
    }

    public int getMailId() {
        return mailId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public boolean isReady() {
        return ready;
    }
}
