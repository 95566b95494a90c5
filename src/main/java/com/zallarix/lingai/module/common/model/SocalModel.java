/*
 * Holds a url and an integer type read from JSON by parseJson, where missing keys give an empty
 * url and type 0.
 */
package com.zallarix.lingai.module.common.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONObject;

public class SocalModel extends JsonModel {
    public String url;
    public int type;

    SocalModel(JSONObject jsonObject)
    {

    }
    public SocalModel()
    {

    }
    @Override
    public void parseJson(JSONObject jsonObject) {
        this.url=jsonObject.optString("url");
        this.type=jsonObject.optInt("type");
    }
}
