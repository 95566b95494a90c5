/*
 * Reads a fate match result: the allanswer string, the match code and, only when match is 1, the
 * matched user.
 */
package com.zallarix.lingai.module.find.fate.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配结果
 */

public class FateMatchModel extends JsonModel {

    public String answer; //答案

    public int match; //匹配结果，1为匹配成功

    public User user; //用户信息

    public FateMatchModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        answer = jsonObject.optString("allanswer");
        // getInt makes match mandatory, so a missing or non-numeric value throws JSONException.
        // For any match other than 1, user stays null.
        match = jsonObject.getInt("match");
        if (match == 1) {
            JSONObject json1 = jsonObject.getJSONObject("user");
            user = new User(json1);
        }
        super.parseJson(jsonObject);
    }
}
