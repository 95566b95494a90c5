/*
 * Models one leaderboard row with an optional nested RankUserModel, which adds education to User.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */

public class RankBoardModel extends JsonModel {
    public int num = -1;
    public RankUserModel user;
    public String declare = "";
    public String rank = "";
    public double time = 0;

    public RankBoardModel() {
    }

    public RankBoardModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {

        // num is the sum of num and score, each defaulting to 0. A row with only score 30 gets 30,
        // and a row with num 5 and score 30 gets 35. When both keys are missing, the initial -1 is
        // replaced by 0.
        num = jsonObject.optInt("num", 0) + jsonObject.optInt("score", 0);
        declare = jsonObject.optString("declare", "");
        rank = jsonObject.optString("rank", "");
        time = jsonObject.optDouble("time");
        // user is built only when the key exists; otherwise it keeps its previous value, null on a
        // fresh model.
        if (jsonObject.has("user")) {
            user = new RankUserModel(jsonObject.optString("user"));
        }
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing RankBoardModel
     * instance.
     */
    public class RankUserModel extends User {

        public String education;

        public RankUserModel() {
        }

        RankUserModel(String jsonString) throws JSONException {
            super(jsonString);
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            super.parseJson(jsonObject);

            // education falls back to an empty string when absent.
            education = jsonObject.optString("education", "");
        }
    }
}
