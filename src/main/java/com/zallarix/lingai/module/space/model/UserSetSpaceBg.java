/*
 * Parses one user setting record, and isSpaceBgSet reports whether it is a complete space
 * background change. The constructor catches JSON errors itself, so a malformed string yields an
 * object whose check returns false.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSetSpaceBg extends JsonModel {

    public String setType; // 设置类型,spacebg为换背景
    public String setData; // 设置内容
    public String id;
    public int uid = -1;
    public String time;

    /**
     * On malformed input parseJson never runs, so the strings stay null and uid stays -1.
     */
    public UserSetSpaceBg(String jsonStr) {
        try {
            parseJson(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSpaceBgSet() {
        // Every string must be non-null and non-empty, uid must be positive, and setType must
        // equal "spacebg". For example, uid 0 fails. A null id short-circuits the check before
        // setType.equals is reached.
        return (id != null && !id.equals("") && uid > 0 && time != null && !time.equals("")
                && setData != null && !setData.equals("") && setType.equals("spacebg"));
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        setType = jsonObject.optString("setType", "");
        setData = jsonObject.optString("setData", "");
        // The id is read from the JSON key "_id".
        id = jsonObject.optString("_id", "");
        uid = jsonObject.optInt("uid", -1);
        time = jsonObject.optString("time", "");
    }
}
