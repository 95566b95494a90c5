package com.zallarix.lingai.module.common.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full profile: user, monologue text and labels, and for the show case (on 548) the status of the
 * user's application (-1: none). socalModel and photos are not filled by parseJson.
 */
public class UserAllInfoModel extends JsonModel {
    public User user;
    public String solioquize="";
    public ArrayList socalModel;
    public ArrayList photos;
    public LabelModel labelModel;
    public int applystatus;
    public UserAllInfoModel(String str) throws JSONException {
        super(str);
    }

    /**
     * The labels are parsed from the whole object. A missing or non-object "user" value makes the
     * JSONObject constructor fail, which stops the parse.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        labelModel=new LabelModel(jsonObject.toString());
        solioquize=jsonObject.optString("solioquize");
        applystatus=jsonObject.optInt("applystatus", -1);
        JSONObject jsuser=new JSONObject( jsonObject.optString("user",null));
        user=new User(jsuser);
    }
}
