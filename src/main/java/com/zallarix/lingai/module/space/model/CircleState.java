/*
 * Reads the mutual and num counts from a JSON string. A malformed string is only logged and leaves
 * both at -1; missing keys also give -1.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleState extends JsonModel {

    public int mutual = -1;
    public int num = -1;

    public CircleState(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            parseJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseJson(JSONObject jsonObj) {
        this.mutual = jsonObj.optInt("mutual", -1);
        this.num = jsonObj.optInt("num", -1);
    }
}
