/*
 * Model for mini-video entries (code 26). It keeps caption text, content type, video URL, length
 * and thumbnail, read from the JSON keys brcon, contype, video, vl and brimg.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.module.circle.dao.Trends;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsVideo extends TrendsModel {
    public String content;
    public String url;
    public int duration;
    public int contype = -1;
    public String thumbnailUrl;

    public static final String TAG_PALYING = "PLAYING";
    public static final String TAG_STOP = "STOP";

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);
        content = obj.optString("brcon", "");
        contype = obj.optInt("contype", -1);
        url = obj.optString("video", "");
        // duration comes from the vl key and is stored in the row's level column, the same column
        // TrendsPoint uses for its vl. optInt gives 0 when the key is absent.
        duration = obj.optInt("vl");
        thumbnailUrl = obj.optString("brimg", "");
    }

    @Override
    public void setTODB(Trends trends) {
        super.setTODB(trends);
        trends.setBrcon(content);
        trends.setConType(contype);
        trends.setVideo(url);
        trends.setLevel(duration);
        trends.setBrimg(thumbnailUrl);
    }

    @Override
    public void setTrends(Trends trends) {
        super.setTrends(trends);
        content = trends.getBrcon();
        contype = trends.getConType();
        url = trends.getVideo();
        duration = trends.getLevel();
        thumbnailUrl = trends.getBrimg();
    }

}
