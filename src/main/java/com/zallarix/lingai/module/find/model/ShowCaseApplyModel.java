/*
 * Parses a showcase application: a LabelModel built from the whole entry's JSON text, the
 * top-level solioquize and the user parsed again from the user key's text.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.LabelModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖萌秀申请
 */
public class ShowCaseApplyModel extends JsonModel {

    public User user; //用户信息
    public LabelModel labelModel; //标签
    public String solioquize = ""; //声签

    public ShowCaseApplyModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        labelModel = new LabelModel(jsonObject.toString());
        // solioquize is read from the top level here, whereas MeetModel reads it inside the user
        // object.
        solioquize = jsonObject.optString("solioquize");
        // A user value that is not JSON object text makes JSONObject throw JSONException, which
        // ends the parse.
        JSONObject object = new JSONObject(jsonObject.optString("user", null));
        user = new User(object);
    }
}
