/*
 * Holds the result of a login: the account id, its token and whether the account is new.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微语登录
 */
public class WeiYuLoginModel extends JsonModel {
    public String wyid;
    public boolean isnew; //:true,
    public String wytoken;


    public WeiYuLoginModel() {
    }

    public WeiYuLoginModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        wytoken = jsonObject.optString("wytoken");
        // A missing isnew reads as false; missing wyid or wytoken read as empty text.
        isnew = jsonObject.optBoolean("isnew", false);
        wyid = jsonObject.optString("wyid");
    }
}
