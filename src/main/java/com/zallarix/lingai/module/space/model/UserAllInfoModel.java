/*
 * Collects a user's full profile page from one JSON object. After JsonModel.parseJson, parseJson
 * reads the nested user, self-description, material strings, audio introduction, photos, dynamic
 * posts, presents, credit values, labels and three counts. material and labels are rebuilt as new
 * lists on every parse, so they are non-null afterwards. user, audio, trends and presents stay
 * null when their keys are missing.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAllInfoModel extends JsonModel {

    public String solioquize;
    public User user;
    public ArrayList<String> material;

    /**
     * Keeps the raw audio JSON string. Its src, vl, check and islaud values are copied into the
     * four audio fields below.
     */
    public String audio;
    //audio 类中的 iCheck src vl islaud
    public int audioCheck;
    public String audioSrc;
    public int audioVl;
    public int audioIslaud;

    public ArrayList<TPhoto> photos;
    /**
     * Filled by Present.toModelList only when "presents" exists; otherwise it stays null.
     */
    public ArrayList presents;
    //peaceNum 和平公约，0为正常，1234无
    private int creditStatus;
    //peaceLevel 和平公约等级，不存在时为l,正常为m,优秀为h
    private String creditLevel;
    //peacePoint 和平公约分数
    private int creditPoint;

    public ArrayList labels;
    public TrendsModel trends;

    private int dynamicnum;
    private int photonum;

    private int labelnum;

    public UserAllInfoModel() {
    }

    public UserAllInfoModel(String jsonStr) throws JSONException {
        parseJson(new JSONObject(jsonStr));
    }

    public int getCreditStatus() {
        return creditStatus;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public int getCreditPoint() {
        return creditPoint;
    }

    public int getDynamicnum() {
        return dynamicnum;
    }

    public int getPhotonum() {
        return photonum;
    }

    public int getLabelnum() {
        return labelnum;
    }

    public void setCreditStatus(int creditStatus) {
        this.creditStatus = creditStatus;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    public void setCreditPoint(int creditPoint) {
        this.creditPoint = creditPoint;
    }

    public void setDynamicnum(int dynamicnum) {
        this.dynamicnum = dynamicnum;
    }

    public void setPhotonum(int photonum) {
        this.photonum = photonum;
    }

    public void setLabelnum(int labelnum) {
        this.labelnum = labelnum;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        solioquize = jsonObject.optString("solioquize", "");
        if (jsonObject.has("user")) {
            user = new User(jsonObject.getString("user"));
        }

        // Each parse replaces the previous list, so a missing "material" key leaves an empty list
        // rather than old entries.
        material = new ArrayList();
        if (jsonObject.has("material")) {
            JSONArray mater = jsonObject.getJSONArray("material");
            if (mater.length() > 0) {
                for (int i = 0; i < mater.length(); i++) {
                    material.add(mater.getString(i));
                }
            }
        }

        if (jsonObject.has("audio")) {
            audio = jsonObject.getString("audio");
            // The audio value must itself be a JSON object. Missing sub-keys give "" for src and
            // -1 for the numbers.
            JSONObject audioObject = new JSONObject(audio);
            audioSrc = audioObject.optString("src", "");
            audioVl = audioObject.optInt("vl", -1);
            audioCheck = audioObject.optInt("check", -1);
            audioIslaud = audioObject.optInt("islaud", -1);
        }

        // Passes null rather than an empty string to TPhoto.toModelList when "photo" is missing.
        photos = TPhoto.toModelList(jsonObject.optString("photo", null));

        if (jsonObject.has("dynamic")) {
            // optJSONObject yields null when "dynamic" holds something other than an object.
            trends = TrendsModel.toTrends(jsonObject.optJSONObject("dynamic"));
        }

        if (jsonObject.has("presents")) {
            presents = Present.toModelList(jsonObject.optString("presents",""));
        }

        // When "credit" is absent, the credit fields keep their Java defaults of 0, null and 0.
        // That means creditLevel is null rather than "l".
        if (jsonObject.has("credit")) {
            // getJSONObject throws if "credit" is not an object, which aborts the rest of
            // parseJson.
            JSONObject credit = jsonObject.getJSONObject("credit");
            creditStatus = credit.optInt("status", 0);
            creditLevel = credit.optString("level", "l");
            creditPoint = credit.optInt("point", 0);
        }

        // Rebuilt on every parse, like material, so it is never null afterwards.
        labels = new ArrayList();
        if (jsonObject.has("label")) {
            JSONArray mater = jsonObject.getJSONArray("label");
            if (mater.length() > 0) {
                for (int i = 0; i < mater.length(); i++) {
                    labels.add(mater.getString(i));
                }
            }
        }

        // Each count becomes 0 when its key is missing.
        dynamicnum = jsonObject.optInt("dynamicnum");
        photonum = jsonObject.optInt("photonum");
        labelnum = jsonObject.optInt("labelnum");
    }

}
