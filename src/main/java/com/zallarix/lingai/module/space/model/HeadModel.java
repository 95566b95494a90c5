/*
 * Parses avatar entries. toModelList reads a JSON array and builds one HeadModel from each
 * element's string form. parseJson fills the fields with "" or -1 when keys are missing.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadModel extends JsonModel {
    public String id;
    public String url; //头像地址
    public String time;
    public int cur; //当前头像
    public int nocheck;

    public HeadModel(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        parseJson(obj);
    }

    public static ArrayList toModelList(String json) throws JSONException {
        ArrayList list = new ArrayList();
        JSONArray array = new JSONArray(json);

        int length = array.length();
        for (int i = 0; i < length; ++i) {
            // Each element is taken as text and parsed again as an object by the HeadModel
            // constructor, so an element that is not an object makes it throw.
            String item = array.getString(i);
            list.add(new HeadModel(item));
        }

        return list;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        url = jsonObj.optString("url", "");
        time = jsonObj.optString("json", "");
        id = jsonObj.optString("id", "");
        cur = jsonObj.optInt("cur", -1);
        nocheck = jsonObj.optInt("nocheck", -1);
    }
}
