/*
 * Parses notification messages about activity on the user's posts or space, such as comments,
 * interest and likes. toModelList builds a list from a JSON array string, and the constructor
 * parses a single object. parseJson requires mid, type, read, time and user. Every other field
 * falls back to a default.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsMsg extends JsonModel {
    /**
     * 类型： 1表示评论 2表示感兴趣 3表示动态被赞小心心 4表示动态被赞连续长按 255表示已处理的动态
     */
    public int type;
    public int mid;
    /**
     * 是否已读，0表示未读
     */
    public int read;
    /**
     * 留言时间（空间的留言+我等留言）
     */
    public long time;
    /**
     * 针对动态的操作 0为空间图片删除 3为空间声音删除 动态删除为动态_id
     */
    public String brid;
    /**
     * 针对动态的类型，0为图片 2为短内容 3为声音
     */
    public int brtype;
    /**
     * 留言内容
     */
    public String body;
    /**
     * 留言内容 语音的时长
     */
    public int vl;
    /**
     * 针对动态的缩略图，空间动态类型： 0为图片 2为短内容 3为声音
     */
    public String oricon;
    /**
     * 针对动态的头像/图片，空间动态类型：2为短内容
     */
    public String oriimg;
    /**
     * 针对动态的语音时长（空间语音动态类型）
     */
    public int orivl;

    public User user;

    public TrendsMsg(String jsonStr) throws JSONException {
        parseJson(new JSONObject(jsonStr));
    }

    /**
     * Returns an empty list for null input. The first element that fails to parse ends the loop,
     * and the elements before it are kept.
     */
    public static ArrayList toModelList(String jsonObjArray) {
        ArrayList list = new ArrayList();
        JSONArray jsonArray;
        if (jsonObjArray != null) {
            try {
                jsonArray = new JSONArray(jsonObjArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TrendsMsg zm = new TrendsMsg(jsonObject.toString());
                    list.add(zm);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // getInt and getLong throw JSONException when these keys are missing. That aborts this
        // object and, inside toModelList, the rest of the array.
        mid = jsonObject.getInt("mid");
        type = jsonObject.getInt("type");
        read = jsonObject.getInt("read");
        time = jsonObject.getLong("time");
        brid = jsonObject.optString("brid", "");
        brtype = jsonObject.optInt("brtype", -1);
        body = jsonObject.optString("body", "");
        // Rounds to the nearest int by adding 0.5 and truncating: 3.6 becomes 4.1 and then 4,
        // while 3.4 becomes 3.9 and then 3. When the key is missing, -2 + 0.5 = -1.5, which
        // truncates toward zero to -1.
        vl = (int)(jsonObject.optDouble("vl",-2) +0.5); //解决double 类型。
        oricon = jsonObject.optString("oricon", "");
        oriimg = jsonObject.optString("oriimg", "");
        orivl = jsonObject.optInt("orivl", -1);
        // user is required. If it is missing, getString throws and the message is not built.
        user = new User(jsonObject.getString("user"));
    }
}
