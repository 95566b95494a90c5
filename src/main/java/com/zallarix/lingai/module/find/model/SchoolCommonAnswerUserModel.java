/*
 * Pairs a time value, which is NaN when absent, with a User built by User's String constructor
 * from the text of the user key.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCommonAnswerUserModel extends JsonModel {
    public double time;
    public User user;

    public SchoolCommonAnswerUserModel() {
    }

    public SchoolCommonAnswerUserModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        time = jsonObject.optDouble("time");
        user = new User(jsonObject.optString("user"));
    }
}
