/*
 * Holds one joke with its id, title and text, filled from a JSON object.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笑话
 */
public class WYJokeModel extends JsonModel {

    public String content;
    public int id;
    public String title;

    public WYJokeModel() {
    }

    public WYJokeModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        content = jsonObject.optString("content");
        id = jsonObject.optInt("id");
        // title uses getString, so a missing title throws JSONException after content and id are
        // already set.
        title = jsonObject.getString("title");
    }
}
