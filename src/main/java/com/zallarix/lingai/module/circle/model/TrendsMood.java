/*
 * Mood post model: adds the "brcon" text and the "mood" value to the base fields, both when
 * parsing JSON and in both directions of the Trends row copy.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.module.circle.dao.Trends;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsMood extends TrendsModel {

    public static final String TAG = "TrendsMood";

    public static TrendsMood trendsMood = null;
    
    public String content;
    public String mood;
    
    public TrendsMood(){}
    
    public TrendsMood(String s) throws JSONException {
        super(s);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);
        // getString makes brcon required, so an entry without it throws and toTrendsList stops
        // there. mood is optional and becomes an empty string.
        content = obj.getString("brcon");
        mood = obj.optString("mood");
    }

    @Override
    public void setTODB(Trends trends) {
        super.setTODB(trends);
        trends.setBrcon(content);
        trends.setMood(mood);
    }

    @Override
    public void setTrends(Trends trends) {
        super.setTrends(trends);
        content = trends.getBrcon();
        mood = trends.getMood();
    }
}
