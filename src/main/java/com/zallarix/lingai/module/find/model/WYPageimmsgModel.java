/*
 * Holds one in-app message with its type code, sender, target id and a derived avatar address. The
 * sys_type constants give message kinds to compare against systype: codes 1000 to 1008, 3000 to
 * 3002 and 5000. parseJson reads every field with opt getters and then picks whose photo to point
 * at.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.base2.ServerSwitch;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WYPageimmsgModel extends JsonModel {
    /**
     * Each later code in this group is this base plus an offset, so changing the base moves 1001
     * to 1008 with it.
     */
    public static final int sys_type_plain = 1000;
    public static final int sys_type_reg = sys_type_plain + 1;
    public static final int sys_type_attention = sys_type_plain + 2;
    public static final int sys_type_zan = sys_type_plain + 3;
    public static final int sys_type_shenqu = sys_type_plain + 4;
    public static final int sys_type_comment = sys_type_plain + 5;
    public static final int sys_type_head_verify = sys_type_plain + 6;
    public static final int sys_type_voice_verify = sys_type_plain + 7;
    public static final int sys_type_jubao_reply = sys_type_plain + 8;
    public static final int sys_type_voice_reply = 3000;

    /**
     * Chained from 3000, so sys_type_voice_reward is 3001 and sys_type_flower is 3002.
     */
    public static final int sys_type_voice_reward = sys_type_voice_reply + 1;
    public static final int sys_type_flower = sys_type_voice_reward + 1;
    public static final int sys_type_feedback_reply = 5000;

    public String forguid;
    public String message;
    public int forid;
    public int vlong;//:0,
    public int systype;//:1000,
    public String sendtime;//:2015-04-06 11:23,
    public String senduser;
    public String guid;
    public int rstatus;//:1
    public String photoUrl;

    public WYPageimmsgModel() {
    }

    public ArrayList pageimmsgsList = new ArrayList();

    public WYPageimmsgModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        forguid = jsonObject.optString("forguid");
        message = jsonObject.optString("message");
        forid = jsonObject.optInt("forid");
        vlong = jsonObject.optInt("vlong");
        systype = jsonObject.optInt("systype");
        sendtime = jsonObject.optString("sendtime");
        senduser = jsonObject.optString("senduser");
        guid = jsonObject.optString("guid");
        // A missing rstatus reads as 1, not 0.
        rstatus = jsonObject.optInt("rstatus",1);
        // ids shorter than 7 digits fall back to the sender
        String uidStr = String.valueOf(forid).length() < 7 ? senduser : String.valueOf(forid);
        // Example: forid 1234567 has seven digits and gives res/p/1234/567.jpg; forid 0 falls back
        // to senduser, which must then be at least four characters or substring throws.
        photoUrl = ServerSwitch.environment.getWyUrl() + "res/p/" + uidStr.substring(0, 4) + "/"
                + uidStr.substring(4, uidStr.length()) + ".jpg";

    }
}
