/*
 * Holds three counters, num, svipnum and mobile, each defaulting to 0 when its key is absent. This
 * parseJson does not call the JsonModel version, so only these three keys are read.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class HideLoveModel extends JsonModel {
    public int num; //吐露条数
    public int svipnum; //超级会员免费吐露条数
    public int mobile; //是否绑定过手机

    public HideLoveModel() {
    }

    public HideLoveModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        mobile = jsonObject.optInt("mobile", 0);
        num = jsonObject.optInt("num", 0);
        svipnum = jsonObject.optInt("svipnum", 0);
    }
}
