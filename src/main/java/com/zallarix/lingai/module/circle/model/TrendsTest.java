/*
 * Model for the two test codes (27 and 28). It adds brcon, brsay and brlink text, each defaulting
 * to an empty string when parsed from JSON, and copies the same three to and from the Trends row.
 */
package com.zallarix.lingai.module.circle.model;

import android.graphics.Bitmap;

import com.zallarix.lingai.module.circle.dao.Trends;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsTest extends TrendsModel {
    public static final String TAG = "TrendsTest";

    public static TrendsTest trendsTest = null;
    public String brsay;
    public String brcon;
    /**
     * No method here sets brimg, so on a new object it is null.
     */
    public Bitmap brimg;
    public String brlink;

    public TrendsTest() {
    }

    public TrendsTest(String s) throws JSONException {
        super(s);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);
        brcon = obj.optString("brcon", "");
        brsay = obj.optString("brsay", "");
        brlink = obj.optString("brlink", "");
    }

    @Override
    public void setTODB(Trends trends) {
        super.setTODB(trends);
        trends.setBrcon(brcon);
        trends.setBrsay(brsay);
        trends.setBrlink(brlink);
    }

    @Override
    public void setTrends(Trends trends) {
        super.setTrends(trends);
        brcon = trends.getBrcon();
        brsay = trends.getBrsay();
        brlink = trends.getBrlink();
    }

}
