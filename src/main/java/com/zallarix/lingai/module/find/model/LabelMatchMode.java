/*
 * Parses a label-match entry: the nested user, a time value and a LabelModel. The LabelModel is
 * built from the whole entry's JSON text, not from a nested object, so it reads the same top-level
 * keys. The full JSON is logged under the dev tag on every parse.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.LabelModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配随聊模型
 */

public class LabelMatchMode extends JsonModel {

    public User user;
    public double time;
    public LabelModel labelModel;

    public LabelMatchMode() {
    }

    public LabelMatchMode(String labelMatchMode) throws JSONException {
        super(labelMatchMode);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        user = new User(jsonObject.optJSONObject("user"));
        // optDouble yields NaN when time is absent or not numeric.
        time = jsonObject.optDouble("time");
        LogHelper.info("dev", jsonObject.toString());
        labelModel = new LabelModel(jsonObject.toString());
    }
}
