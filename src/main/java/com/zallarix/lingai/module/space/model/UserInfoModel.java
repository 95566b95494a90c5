/*
 * Parses a user profile in which "user" and "detail" each hold a nested JSON object as a string.
 * parseJson first copies the two raw strings and then parses each non-empty one in turn, user
 * before detail. It copies only the keys that are present, so fields whose keys are missing keep
 * their declared defaults. Both parsing constructors end in parseJson, and the no-argument
 * constructor leaves every default in place.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends JsonModel {

    public static final String TAG = "UserInfo_v3";

    /**
     * The empty-string default matters: the check below skips it, since new JSONObject("")
     * throws, so parsing of the user part is skipped whenever "user" is absent.
     */
    public String user = "";
    /**
     * star defaults to -1 and uid to 1, and they keep these values when the nested user object
     * lacks them.
     */
    public int star = -1;
    public int uid = 1;
    /**
     * nick has no initializer, so it stays null when absent, unlike the other text fields, which
     * default to "".
     */
    public String nick;
    public int sex;
    public int height;
    public int age;
    public String prov = "";
    public String city = "";//c
    public String curstatus = "";//c
    public String findtype = "";//c

    /**
     * Same rule as user: an empty default is skipped rather than passed to new JSONObject when
     * "detail" is absent.
     */
    public String detail = "";
    public String education = ""; //d 学历 东软本科
    public String school = ""; //d 毕业院校
    public String income = "";
    public String house = "";
    public String car = "";//d
    public String position = "";//d 现任职位
    public String industry = "";//d 行业类别 政策
    public String companyname = "";//d 职业 政府机关
    public String nation = "";//d 民族  字串？
    public String prov_home = "";//d 籍贯出生省
    public String city_home = "";//d 籍贯出生市
    public String prov_cens = "";//d 户籍所在省
    public String city_cens = "";//d 户籍所在市
    public String familyrank = "";//d 家中
    public String religion = "";//d 宗教信仰
    public String zodiac = "";//d 生肖蛇
    public String constell = "";//d 星座双鱼座、
    public String blood = "";//d 血型 A型、
    public String weight = "";//d 体重90

    public UserInfoModel() {
    }

    public UserInfoModel(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    /**
     * Both parsing constructors end here, so a JSONException from either nested object reaches the
     * caller.
     */
    public UserInfoModel(JSONObject jsonObject) throws JSONException {
        parseJson(jsonObject);
    }

    /* (non-Javadoc)
     * @see com.zallarix.lingai.base.JsonModel#parseJson(org.json.JSONObject)
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        LogHelper.verbose("Model", "parseJson");

        // When parseJson runs again on the same instance and "user" is missing, the earlier string
        // stays and is parsed again below.
        if (jsonObject.has("user")) {
            user = jsonObject.getString("user");
        }

        if (jsonObject.has("detail")) {
            detail = jsonObject.getString("detail");
        }

        if (user != null && user.length() > 0) {
            // If user is not a valid JSON object, this throws. parseJson then stops, so no field,
            // including every detail field, is set from this input.
            JSONObject jUser = new JSONObject(user);
            if (jUser.has("star")) {
                // getInt throws when the value is not numeric; only the presence of each key is
                // checked.
                star = jUser.getInt("star");
            }
            if (jUser.has("uid"))
                uid = jUser.getInt("uid");
            if (jUser.has("nick")) {
                nick = jUser.getString("nick");
            }
            if (jUser.has("sex"))
                sex = jUser.getInt("sex");
            if (jUser.has("height"))
                height = jUser.getInt("height");
            if (jUser.has("age"))
                age = jUser.getInt("age");
            if (jUser.has("prov"))
                prov = jUser.getString("prov");
            if (jUser.has("city"))
                city = jUser.getString("city");
            if (jUser.has("curstatus"))
                curstatus = jUser.getString("curstatus");
            if (jUser.has("findtype"))
                findtype = jUser.getString("findtype");
        }

        // Detail fields are parsed only after the user section finishes without error.
        if (detail != null && detail.length() > 0) {
            // As with user, a detail string that is not a JSON object throws here. Detail fields
            // copied before the failing key keep their new values.
            JSONObject jDetail = new JSONObject(detail);
            if (jDetail.has("education"))
                education = jDetail.getString("education");
            if (jDetail.has("school"))
                school = jDetail.getString("school");
            if (jDetail.has("income"))
                income = jDetail.getString("income");
            if (jDetail.has("house"))
                house = jDetail.getString("house");
            if (jDetail.has("car"))
                car = jDetail.getString("car");
            if (jDetail.has("position"))
                position = jDetail.getString("position");
            if (jDetail.has("industry")) {
                industry = jDetail.getString("industry");
            }
            if (jDetail.has("companyname")) {
                companyname = jDetail.getString("companyname");
            }
            if (jDetail.has("nation"))
                nation = jDetail.getString("nation");
            if (jDetail.has("prov_home"))
                prov_home = jDetail.getString("prov_home");
            if (jDetail.has("city_home"))
                city_home = jDetail.getString("city_home");
            if (jDetail.has("prov_cens"))
                prov_cens = jDetail.getString("prov_cens");
            if (jDetail.has("city_cens"))
                city_cens = jDetail.getString("city_cens");
            if (jDetail.has("familyrank"))
                familyrank = jDetail.getString("familyrank");
            if (jDetail.has("religion"))
                religion = jDetail.getString("religion");
            if (jDetail.has("zodiac"))
                zodiac = jDetail.getString("zodiac");
            if (jDetail.has("constell"))
                constell = jDetail.getString("constell");
            if (jDetail.has("blood"))
                blood = jDetail.getString("blood");
            // Weight is kept as a string, so no number parsing happens here.
            if (jDetail.has("weight"))
                weight = jDetail.getString("weight");

        }
    }

}
