/*
 * Extends User with four extra text fields: nation, constell, zodiac and sphoto. parseJson lets
 * User read its own fields first, then reads these four, each falling back to an empty string when
 * absent.
 */
package com.zallarix.lingai.module.find.fate.model;

import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class FateUserModel extends User {

    public String nation; //民族

    public String constell; //星座

    public String zodiac; //生肖

    public String sphoto; //小头像

    public FateUserModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        nation = jsonObject.optString("nation");

        constell = jsonObject.optString("constell");

        zodiac = jsonObject.optString("zodiac");

        sphoto = jsonObject.optString("sphoto");
    }
}
