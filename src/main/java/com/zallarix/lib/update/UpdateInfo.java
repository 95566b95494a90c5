/*
 * Parses the update section of the server reply into an action, a version, and the title,
 * description and url shown to the user.
 */
package com.zallarix.lib.update;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallarix.lib.base.SerializableBase;
import com.zallarix.lib.log.LogHelper;

public class UpdateInfo extends SerializableBase {

    public static enum UpdateAction {
        NON,
        UPDATE,
        FORCE
    }

    public UpdateAction action = UpdateAction.NON;

    public String description;

    public String title;

    public String url;

    public String version;

    public UpdateInfo(JSONObject json) throws JSONException {
        parseJson(json);
    }

    protected void parseJson(JSONObject json) throws JSONException {
        // forcever takes priority over appver: {"forcever":"2.0","appver":"1.9"} gives FORCE with
        // version 2.0, appver alone gives UPDATE, and neither key gives NON.
        action = UpdateAction.NON;

        version = json.optString("forcever", null);
        LogHelper.info("info", "action1 = " + action);
        if (!TextUtils.isEmpty(version)) {
            action = UpdateAction.FORCE;
            LogHelper.info("info", "action2 = " + action);
        } else {
            version = json.optString("appver");
            if (!TextUtils.isEmpty(version)) {
                action = UpdateAction.UPDATE;
                LogHelper.info("info", "action3 = " + action);
            }
        }

        // desc, title and url are required only when an update is offered, and getString throws
        // JSONException if one is missing; for NON they stay null.
        if (action != UpdateAction.NON) {
            description = json.getString("desc");
            title = json.getString("title");
            url = json.getString("url");
        }
        LogHelper.info("info", "action4 = " + action);
    }
}
