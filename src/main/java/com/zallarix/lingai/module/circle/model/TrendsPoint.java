/*
 * Model for vote, interview and video entries (codes 10, 9 and 25). It adds a guid, title, body
 * text, image, length value and content type, plus brsay, vl and contype for each of the "he" and
 * "me" sides. parseJson reads all of them, but setTODB and setTrends copy only the top-level ones,
 * so the he and me values exist only on objects built from JSON.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.module.circle.dao.Trends;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TrendsInterview Model
 */

public class TrendsPoint extends TrendsModel {
    public static final String TAG = "TrendsStatus";

    public static final int TYPE_VOICE = 1;
    public static final int TYPE_NOR = 0;
    
    public String pointId;
    public int brpoint;
    public String title;
    public String content;
    public double vl;
    public int contype;
    public String imgUrl;

    public String heBrsay;
    public int heVl;
    public int heContype;

    public String meBrsay;
    public int meVl;
    public int meContype;
    public String video;

    public TrendsPoint() {
    }


    public TrendsPoint(String s) throws JSONException {
        super(s);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);
        pointId = obj.optString("brguid", "");
        title = obj.optString("brcon","");
        content = obj.optString("brsay","");
        // brpoint and vl are assigned only when their keys exist; otherwise they keep the field
        // default of 0.
        if (obj.has("brpoint")) {
            brpoint = obj.optInt("brpoint", -1);
        }

        // The default here is null, unlike the empty strings above, so a missing image leaves the
        // field null; video below works the same way.
        imgUrl = obj.optString("brimg", null);

        contype = obj.optInt("contype", 0);
        if (obj.has("vl")) {
            vl = obj.optDouble("vl", 0);
        }

        // The side value is read as text and parsed again into its own object. Without the key,
        // all three side fields are reset to an empty string and 0.
        if (obj.has("he")) {
            JSONObject heJSon = new JSONObject(obj.getString("he"));
            heBrsay = heJSon.optString("brsay", "");
            heVl = heJSon.optInt("vl", 0);
            heContype = heJSon.optInt("contype", 0);
        }
        else {
            heBrsay = "";
            heVl = 0;
            heContype = 0;
        }
        
        if (obj.has("me")) {
            JSONObject meJSon = new JSONObject(obj.getString("me"));
            meBrsay = meJSon.optString("brsay", "");
            meContype = meJSon.optInt("contype", 0);
            meVl = meJSon.optInt("vl", 0);
        }
        else {
            meBrsay = "";
            meVl = 0;
            meContype = 0;
        }

        video = obj.optString("video", null);

        
    }

    @Override
    public void setTODB(Trends trends) {
        super.setTODB(trends);

        trends.setBrcon(title);
        trends.setConType(contype);
        trends.setBrguid(pointId);
        trends.setBrsay(content);
        trends.setBrpoint(brpoint);
        // The level column holds an int, so vl is truncated: 3.7 is stored as 3.
        trends.setLevel((int)vl);
        trends.setVideo(video);
        trends.setBrimg(imgUrl);
    }

    @Override
    public void setTrends(Trends trends) {
        super.setTrends(trends);

        title = trends.getBrcon();
        contype = trends.getConType();
        pointId = trends.getBrguid();
        content = trends.getBrsay();
        brpoint = trends.getBrpoint();
        imgUrl = trends.getBrimg();
        vl = trends.getLevel().intValue();
        video = trends.getVideo();
    }

}
