/*
 * Models a meet-list entry: online state, region code, distance, time and the nested user. It also
 * holds the user's solioquize, which is read from inside that user object rather than from the top
 * level.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetModel extends JsonModel {
    public User user; //用户信息
    public String dis; //距离
    public double time; //时间
    public String solioquize; //声签
    public String online; //在线状态
    public int geo = -1; //地域


    public MeetModel() {
    }

    public MeetModel(String meetModel) throws JSONException {
        super(meetModel);
    }

    /**
     * Joins age, income, height and education with commas and unit suffixes, so age 25 and height
     * 170 appear as 25岁 and 170cm. user must already be set by parseJson.
     */
    public String getUserInfo(){
        return user.age + "岁," + user.income + "," + user.height + "cm," + user.education;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        online = jsonObject.optString("online",""); //在线状态
        geo = jsonObject.optInt("geo", -1); //地域
        dis = jsonObject.optString("dis", ""); //距离
        // time is -1 when absent, unlike the NaN default used by other models here.
        time = jsonObject.optDouble("time", -1); //时间
        // The user value is parsed again from its text form, and text that is not a JSON object
        // makes the constructor throw JSONException.
        JSONObject userInfo = new JSONObject(jsonObject.optString("user", null));

        if(null != userInfo){
            solioquize = userInfo.optString("solioquize", ""); //声签
        }
        user = new User(userInfo);
    }
}
