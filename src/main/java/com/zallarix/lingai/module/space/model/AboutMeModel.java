/*
 * Holds self-description strings parsed from a JSON object. Each field starts empty and is
 * replaced only when its key is present, so on a repeated parse an absent key keeps the previous
 * value. aboutmeMsg is not touched by parsing.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeModel extends JsonModel {
    public String goodpoint = ""; //我的优点
    public String lacking = ""; //我的不足
    public String wishcity = ""; //我想去的地方
    public String torism = ""; //旅行足迹
    public String book = ""; //我爱的书籍
    public String film = ""; //我爱的电影
    public String author = ""; //我爱的作者
    public String singer = ""; //我爱的歌手
    public String brand = ""; //我爱的品牌
    public String sport = ""; //我爱的运动
    public String hateoppositetype = ""; //我不喜欢的人
    public String aboutmeMsg;

    public AboutMeModel() {
    }

    /**
     * A malformed string throws JSONException from the JSONObject constructor before any field is
     * set.
     */
    public AboutMeModel(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public AboutMeModel(final JSONObject jsonObj) throws JSONException {
        parsejson(jsonObj);
    }

    /**
     * Because the name is lower case, this method does not override JsonModel's parseJson; the
     * constructors call it directly.
     */
    public void parsejson(JSONObject json) throws JSONException {
        LogHelper.verbose("Model", "parsejson");

        // Each key is checked with has first, so a missing key leaves the empty default instead of
        // throwing from getString.
        if (json.has("goodpoint"))
            goodpoint = json.getString("goodpoint");
        if (json.has("lacking"))
            lacking = json.getString("lacking");
        if (json.has("wishcity"))
            wishcity = json.getString("wishcity");
        if (json.has("torism"))
            torism = json.getString("torism");
        if (json.has("book"))
            book = json.getString("book");
        if (json.has("film"))
            film = json.getString("film");
        if (json.has("author"))
            author = json.getString("author");
        if (json.has("singer"))
            singer = json.getString("singer");
        if (json.has("brand"))
            brand = json.getString("brand");
        if (json.has("sport"))
            sport = json.getString("sport");
        if (json.has("hateoppositetype"))
            hateoppositetype = json.getString("hateoppositetype");
    }
}
