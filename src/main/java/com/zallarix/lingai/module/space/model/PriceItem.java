/*
 * Reads price packages from JSON. toModelList splits an array into its objects and builds a
 * PriceItem from each one's text. parseJson fills every field, with a fallback for any missing
 * key.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One package on sale: its text (coins, or the SVIP period), its price, an extra line, the
 * identifier the order is made for and, for SVIP, its months.
 */
public class PriceItem extends JsonModel {
    public String text;
    public String price;
    public String ext;
    public String identifier;
    public int month;

    public PriceItem(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        text = jsonObject.optString("text", "");
        // Unlike the other text fields, price falls back to null, so a missing price can be told
        // apart from an empty one.
        price = jsonObject.optString("price", null);
        ext = jsonObject.optString("ext", "");
        identifier = jsonObject.optString("identifier", "");
        // A missing or non-numeric month reads as 0.
        month = jsonObject.optInt("month", 0);
    }

    public static ArrayList toModelList(String json) throws JSONException {
        ArrayList list = new ArrayList();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // Each element is passed on as its JSON text. One element that is not an object throws
            // JSONException, and the whole list is lost.
            list.add(new PriceItem(array.getJSONObject(i).toString()));
        }
        return list;
    }
}
