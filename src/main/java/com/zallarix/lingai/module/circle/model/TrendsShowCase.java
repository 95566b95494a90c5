/*
 * Showcase entry model that adds one text field, read from "brcon" and stored in the brcon column.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.module.circle.dao.Trends;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TrendsShowCase
 */

public class TrendsShowCase extends TrendsModel {
    public static final String TAG = "TrendsShowCase";
    
    
    public String content;

    public TrendsShowCase(){}
    
    public TrendsShowCase(String s) throws JSONException {
        super(s);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);
        // getString makes brcon required; an entry without it throws JSONException to the caller.
        content = obj.getString("brcon");
    }

    @Override
    public void setTODB(Trends trends) {
        super.setTODB(trends);
        trends.setBrcon(content);
    }

    @Override
    public void setTrends(Trends trends) {
        super.setTrends(trends);
        content = trends.getBrcon();
    }
    
}
