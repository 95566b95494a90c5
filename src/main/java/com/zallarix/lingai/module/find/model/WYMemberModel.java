/*
 * Holds one member shown on a voice, with counters and a photo address derived from the numeric
 * uid.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.base2.ServerSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个声音上的会员
 */
public class WYMemberModel extends JsonModel {
    public String nickname;
    public int uid;
    public int points;//:50750,
    public int signature;//:1,
    public int zannum;//:0,
    public int sex;//:0,
    public String birthday;//:10-17,
    public String time;//:09:31

    public int voicenum;//:1,
    public String photoUrl;

    public WYMemberModel() {
    }

    public WYMemberModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        nickname = jsonObject.optString("nickname");
        uid = jsonObject.optInt("uid");
        points = jsonObject.optInt("points");
        signature = jsonObject.optInt("signature");
        zannum = jsonObject.optInt("zannum");
        sex = jsonObject.optInt("sex");
        birthday = jsonObject.optString("birthday");
        time = jsonObject.optString("time");
        voicenum = jsonObject.optInt("voicenum");

        // Example: uid 10045678 gives res/p/1004/5678.jpg under the getWyUrl base; a uid below
        // 1000, including the 0 default for a missing key, has fewer than four digits and makes
        // substring throw.
        String uidStr = String.valueOf(uid);
        photoUrl = ServerSwitch.environment.getWyUrl() + "res/p/" + uidStr.substring(0, 4) + "/"
                + uidStr.substring(4, uidStr.length()) + ".jpg";

    }
}
