/*
 * Holds a label title. toModelList turns a JSON array of plain strings into LabelModel objects
 * whose title is each string, without calling parseJson. parseJson instead needs an object with a
 * title key and throws when that key is missing.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelModel extends JsonModel {
    public ArrayList items;
    public String title;

    public LabelModel() {
    }

    public LabelModel(String json) throws JSONException {
        super(json);
    }

    public static ArrayList toModelList(String json) throws JSONException {
        ArrayList list = new ArrayList();
        JSONArray array = new JSONArray(json);

        int length = array.length();
        for (int i = 0; i < length; ++i) {
            LabelModel label = new LabelModel();
            // For example ["a","b"] gives two labels titled a and b.
            label.title = array.getString(i);

            list.add(label);
        }

        return list;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        title = jsonObj.getString("title");
    }
}
