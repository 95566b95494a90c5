/*
 * Holds an album's id, name and background address from JSON. bgUri stays null when "bg" is
 * missing, while name falls back to an empty string and id to 0.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumModel extends JsonModel {
    public int id;
    public String bgUri;
    public String name;

    public AlbumModel() {
    }

    public AlbumModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        bgUri = jsonObj.optString("bg", null);
        name = jsonObj.optString("name");
        id = jsonObj.optInt("id");
    }
}
