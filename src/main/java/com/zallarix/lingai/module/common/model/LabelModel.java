/*
 * Holds a title and a list of label strings parsed from JSON.
 */
package com.zallarix.lingai.module.common.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelModel extends JsonModel {
    public String title;
    public ArrayList<String> labels;

    public LabelModel() {
    }

    public LabelModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        title=json.optString("title");
        // labels is rebuilt on each parse, so it is an empty list, not null, when "label" is
        // absent; optString turns non-string entries into text.
        labels=new ArrayList<>();
        JSONArray jarr=json.optJSONArray("label");
        if (jarr != null) {
            for (int i = 0,len=jarr.length();i<len;i++){
                labels.add(jarr.optString(i));
            }
        }
    }
}
