/*
 * Holds one mood song entry with singer, title, lyrics text and song id.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心情
 */
public class WYRandsongModel extends JsonModel {
    public String singer;
    public String title;
    public String words;
    public int songid;

    public WYRandsongModel() {
    }

    public WYRandsongModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // The superclass reads the object first; the opt getters then leave missing text empty and
        // a missing songid at 0.
        super.parseJson(jsonObject);
        singer = jsonObject.optString("singer");
        title = jsonObject.optString("title");
        words = jsonObject.optString("words");
        songid = jsonObject.optInt("songid");
    }
}
