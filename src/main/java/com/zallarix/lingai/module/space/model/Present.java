/*
 * Holds a present record: its type, cost, status and times, plus a person's profile fields. It is
 * parsed from JSON with "" for missing text and -1 for missing numbers. toModelList converts a
 * JSON array of objects into Present instances. The icon getters look up prtype in PresentConfig
 * and return null when no PresentInfo exists for it.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Present extends JsonModel {
    public String city;
    public int age;
    public int star;
    public String sphoto;
    public String marry;
    public String photo;
    public int status;
    public String name;
    public String words;
    public int prtype;
    public String sendtime;
    public int cost;
    public int pur;
    public int isdefault;
    public String prov;
    public int sex;
    public int uid;
    public int level;
    public String nick;
    public String guid;
    public String time;

    public Present(String json) throws JSONException {
        super(json);
    }

    public static ArrayList toModelList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList list = new ArrayList();

        int length = array.length();
        for (int i = 0; i < length; ++i) {
            // Each element must be an object, because getJSONObject throws otherwise; its text is
            // then parsed again by the Present constructor.
            String item = array.getJSONObject(i).toString();
            list.add(new Present(item));
        }

        return list;
    }

    public String getIcon2() {
        // A missing prtype is -1, and that value is then used as the lookup key.
        PresentInfo info = PresentConfig.getPresentInfo(prtype);
        return (info != null) ? info.icon2 : null;
    }

    public String getIcon3() {
        // The type is looked up twice, once for the null check and once to read icon3.
        return (PresentConfig.getPresentInfo(prtype) != null) ? PresentConfig.getPresentInfo(prtype).icon3 : null;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);

        city = obj.optString("city", "");
        age = obj.optInt("age", -1);
        star = obj.optInt("star", -1);
        sphoto = obj.optString("sphoto", "");
        marry = obj.optString("marry", "");
        photo = obj.optString("photo", "");
        status = obj.optInt("status", -1);
        name = obj.optString("name", "");
        words = obj.optString("words", "");
        prtype = obj.optInt("prtype", -1);
        guid = obj.optString("guid", "");
        nick = obj.optString("nick", "");
        sendtime = obj.optString("sendtime", "");
        cost = obj.optInt("cost", -1);
        time = obj.optString("time", "");
        pur = obj.optInt("pur", -1);
        isdefault = obj.optInt("isdefault", -1);
        prov = obj.optString("prov", "");
        sex = obj.optInt("sex", -1);
        level = obj.optInt("level", -1);
        uid = obj.optInt("uid", -1);
    }

    /**
     * Only status has a setter; the other fields are public and are set directly or by parseJson.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
