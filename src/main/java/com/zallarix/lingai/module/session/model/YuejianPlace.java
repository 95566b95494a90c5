/*
 * Parses a meeting place: id, area and type as ints defaulting to -1, name and address defaulting
 * to empty, and image defaulting to null.
 */
package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YuejianPlace extends JsonModel {

    public String address;
    public String name;
    public int area;
    public String image;

    public int type;
    public int pid;

    public YuejianPlace() {

    }

    public YuejianPlace(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {

        // Base-class parsing runs before the place fields are read.
        super.parseJson(obj);
        pid = obj.optInt("pid", -1);
        area = obj.optInt("area", -1);
        type = obj.optInt("type", -1);
        name = obj.optString("name", "");
        address = obj.optString("address", "");
        image = obj.optString("image", null);

    }

}
