/*
 * Profile of one user read from JSON by parseJson, which requires uid and photo (getInt and
 * getString throw JSONException when they are missing) and gives every other field a default when
 * its key is absent. toModelList turns a JSON array into a list of User by re-serializing each
 * element and parsing it through the String constructor. getName picks the name to display from
 * the remark and the nickname. Getters and setters read and write the fields without checks.
 */
package com.zallarix.lingai.module.common.model;

import android.text.TextUtils;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends JsonModel {
    public int age;
    public String city;
    public String education;
    public int gender;
    public int height;

    public int id;
    public String income;
    /**
     * Stays -1 unless setIsAttented is called; parseJson never touches it.
     */
    public int isAttented=-1;
    public String marriage;
    public int mutual;
    public String photo;
    public String province;
    public int relation;
    protected String nick;
    protected String remark;
    public int star;
    public int starNum;
    public int level;
    /**
     * Only overwritten when the JSON has a nice key, so a reused object otherwise keeps its old
     * value.
     */
    public boolean nice = false;
    public String pretty = null;
    public int lauduser = -1;
    /**
     * Follows the same rule as nice: it changes only when isdefault is present, and is true when
     * that value equals 1.
     */
    public boolean isdefult;

    public static final int GENDER_MAN = 0;
    public static final int GENDER_WOMAN = 1;
    /**
     * Labels indexed by GENDER_MAN and GENDER_WOMAN, with a third entry for an unknown gender;
     * parseJson stores -1 when sex is missing.
     */
    public static final String [] GENDERS = new String[] {"男", "女", "未知"};

    /**
     * Private with a getter and no setter, so only parseJson sets it, defaulting to -1.
     */
    private int nocheck;


    public User() {
    }

    public User(String str) throws JSONException {
        super(str);
    }

    public User(JSONObject json) throws JSONException {
        parseJson(json);
    }

    /**
     * A malformed array or element throws JSONException out of the whole call, so no partial list
     * is returned, unlike TPhoto.toModelList.
     */
    public static ArrayList toModelList(String msgStr) throws JSONException {
        ArrayList list = new ArrayList();
        JSONArray jsA = new JSONArray(msgStr);
        int length = jsA.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsA.getJSONObject(i);
            User info = new User(jsonObject.toString());
            list.add(info);
        }
        return list;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getEducation() {
        return education;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public int getIsAttented() {
        return isAttented;
    }

    public int getLauduser() {
        return lauduser;
    }

    public int getLevel() {
        return level;
    }

    public String getMarriage() {
        return marriage;
    }

    public int getMutual() {
        return mutual;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, e.g. remark "" and nick "b" give "b", while
     * remark "a" gives "a" whatever nick is.
     */
    public String getName() {
        String name;
        if (!TextUtils.isEmpty(remark)) {
            name = remark;
        } else {
            name = nick;
        }
        return name;
    }

    public String getNick() {
        return nick;
    }

    public int getNocheck() {
        return nocheck;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPretty() {
        return pretty;
    }

    public String getProvince() {
        return province;
    }

    public int getRelation() {
        return relation;
    }

    public String getRemark() {
        return remark;
    }

    public int getStar() {
        return star;
    }

    public int getStarNum() {
        return starNum;
    }

    public boolean isNice() {
        return nice;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // The base parseJson runs first; uid is read before any other field, so a missing uid
        // throws before this method sets anything.
        super.parseJson(jsonObject);
        id = jsonObject.getInt("uid");
        photo = jsonObject.getString("photo");
        // Several JSON keys differ from the field names: nicknote fills remark, sex fills gender,
        // prov fills province, marry fills marriage and contact fills relation.
        remark = jsonObject.optString("nicknote","");
        nick = jsonObject.optString("nick","");
        gender = jsonObject.optInt("sex", -1);
        province = jsonObject.optString("prov","");
        age = jsonObject.optInt("age", -1);
        city = jsonObject.optString("city","");
        star = jsonObject.optInt("star", 0);
        starNum = jsonObject.optInt("starNum", -1);
        marriage = jsonObject.optString("marry","");
        // No explicit default here, so a missing income or education becomes an empty string
        // through optString.
        income = jsonObject.optString("income");
        education = jsonObject.optString("education");
        height = jsonObject.optInt("height", -1);
        relation = jsonObject.optInt("contact", 0);
        if (jsonObject.has("nice")) {
            // True only when nice is exactly 1; 0, or a non-numeric value that optInt turns into
            // -1, gives false.
            nice = jsonObject.optInt("nice", -1) == 1;
        }
        level = jsonObject.optInt("level", -1);
        pretty = jsonObject.optString("pretty","");
        mutual = jsonObject.optInt("mutual", -1);
        lauduser = (jsonObject.optInt("lauduser", -1));
        if (jsonObject.has("isdefault")){
            isdefult = jsonObject.optInt("isdefault")==1;
        }
        nocheck = jsonObject.optInt("nocheck", -1);
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     *
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIsAttented(int i)
    {
        this.isAttented=i;
    }
    public void setLauduser(int i)
    {
        this.lauduser=i;
    }
    /**
     *
     * @param level the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setMutual(int mutual) {
        this.mutual = mutual;
    }

    public void setNice(boolean nice) {
        this.nice = nice;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPretty(String pretty) {
        this.pretty = pretty;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * A null or empty value here makes getName fall back to nick.
     */
    public void setRemark(String name) {
        this.remark = name;
    }

    /**
     *
     * @param star the star to set
     */
    public void setStar(int star) {
        this.star = star;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
}
