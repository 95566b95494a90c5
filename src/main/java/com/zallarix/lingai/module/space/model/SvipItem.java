/*
 * Reads SVIP privileges from JSON. toModelList builds one SvipItem from each object's text, and
 * parseJson reads the title and url.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One SVIP privilege: its title and the page that explains it.
 */
public class SvipItem extends JsonModel {
    public String title;
    public String url;

    public SvipItem(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        title = jsonObject.optString("title", "");
        // A missing title or url reads as an empty string, never null.
        url = jsonObject.optString("url", "");
    }

    public static ArrayList toModelList(String json) throws JSONException {
        ArrayList list = new ArrayList();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws JSONException, and no list is returned.
            list.add(new SvipItem(array.getJSONObject(i).toString()));
        }
        return list;
    }
}
