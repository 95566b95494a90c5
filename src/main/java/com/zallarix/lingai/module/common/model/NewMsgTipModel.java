/*
 * Applies a server notice payload to local state. The count and latest message in a "mishu" object
 * become the secretary session (ID 10000) through Account.updateSessionListByLocal. The count in a
 * "tixing" object is saved in SharedPrefs as the interaction reminder count. The class also stores
 * and reads the last quit time for each account.
 */
package com.zallarix.lingai.module.common.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.MessageFactory;
import com.zallarix.lingai.module.session.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgTipModel extends JsonModel {

    public NewMsgTipModel(String in) throws JSONException {
        init(in);
    }

    public static void autoSetLastQuitTime() {
        // Converts to seconds since the epoch with fractional milliseconds, so 1500 ms becomes
        // 1.5, and stores it in string form.
        double currentTimestamp = 1.0D * (double) System.currentTimeMillis() * 1.0d / 1000.0D;
        SharedPrefs.putUserString(Account.getAccount().getId(), "last_quit_time", ""
                + currentTimestamp);
    }

    public static String getLastQuitTime() {
        // Returns "-1" when no quit time has been saved for the current account.
        return SharedPrefs.getUserString(Account.getAccount().getId(), "last_quit_time", "-1");
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        setMiShuSession(json);
        setTrendCommentCount(json);
    }

    /**
     * Nothing happens unless both "mishu" and its "info" object are present, and num defaults to
     * 0. The session update runs on the executor, and its true flag asks for a UI refresh.
     */
    public void setMiShuSession(JSONObject json) throws JSONException {
        json = json.optJSONObject("mishu");
        if (json != null) {
            int count = json.optInt("num", 0);
            JSONObject infoJson = json.optJSONObject("info");
            if (infoJson != null) {
                AbstractChatMessage message = MessageFactory.createMessage(Account.getAccount().getId(), infoJson);
                // 10000: 小秘书会话
                Session session = new Session(10000, Account.getAccount().getId(), count, message.getTime(),
                        message.getTitle());
                // 3: 插入或替换会话
                Account.getAccount().updateSessionListByLocal(3, session, -1, true);
            }
        }
    }

    public void setTrendCommentCount(JSONObject json) {
        try {
            JSONObject object = json.optJSONObject("tixing");
            if (object != null) {
                // getInt throws when "num" is missing or not numeric; the catch only prints the
                // error, so the stored count keeps its old value.
                int count = object.getInt("num");
                SharedPrefs.putUserInt(Account.getAccount().getId(), "new_interaction_remind_tips", count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
