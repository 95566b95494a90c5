/*
 * Parses a titled group of labels. The title defaults to empty, and each element of the "label"
 * array becomes a Label with name, id and on, which default to empty and 0.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelNewModel extends JsonModel {
    public ArrayList labels;
    public String title;

    public LabelNewModel() {
    }

    public LabelNewModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        title = jsonObj.optString("title");

        // The list is recreated on each parse, so parsing twice does not append to an earlier
        // list.
        labels = new ArrayList();

        // optJSONArray returns null when "label" is missing or is not an array, and labels
        // then stays empty.
        JSONArray array = jsonObj.optJSONArray("label");
        for (int i = 0; array != null && i < array.length(); ++i) {
            // getJSONObject throws when an element is not an object, ending the parse with labels
            // only partly filled.
            final JSONObject item = array.getJSONObject(i);

            Label label = new Label();

            label.name = item.optString("name");
            label.on = item.optInt("on");
            label.id = item.optInt("id");

            labels.add(label);
        }
    }

    public class Label {
        public String name;
        public int id;
        public int on;
    }
}
