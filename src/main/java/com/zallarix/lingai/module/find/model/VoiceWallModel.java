/*
 * Holds one voice-wall post: clip source, the vl number, timestamp, like count, like flag and
 * poster. parseJson fills only the public fields and user; id, userid and sex are private and
 * change only through their setters, so a freshly parsed instance keeps them at 0 until set.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceWallModel extends JsonModel {
    private int id;
    private int userid;
    private int sex;
    public double vl;
    public double time;
    public String src;
    public int laudnum;
    public int haslaud;
    public User user;

    public VoiceWallModel() {
    }

    public VoiceWallModel(String json) throws JSONException {
        super(json);
    }


    public int getHaslaud() {
        return haslaud;
    }


    public int getId() {
        return id;
    }


    public int getLaudnum() {
        return laudnum;
    }


    public int getSex() {
        return sex;
    }


    public String getSrc() {
        return src;
    }


    public double getTime() {
        return time;
    }


    public User getUser() {
        return user;
    }


    public int getUserid() {
        return userid;
    }


    public double getVl() {
        return vl;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A missing src yields null rather than empty text, so callers must check before use.
        src = jsonObject.optString("src", null);
        laudnum = jsonObject.optInt("laudnum", 0);
        haslaud = jsonObject.optInt("haslaud", 0);
        vl = jsonObject.optDouble("vl", 0);
        // Unlike the other numbers here there is no explicit fallback, so a missing time gives
        // NaN.
        time = jsonObject.optDouble("time");
        if (jsonObject.has("user"))
            user = new User(jsonObject.optString("user"));
    }

    public void setHaslaud(int haslaud) {
        this.haslaud = haslaud;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLaudnum(int laudnum) {
        this.laudnum = laudnum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVl(double vl) {
        this.vl = vl;
    }

}
