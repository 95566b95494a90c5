/*
 * Holds a random topic's voice with the same fields and voiceUrl derivation as WYTaskrandModel,
 * but parseJson first lets the superclass read the object and may pass on its JSONException.
 * voiceUrl is built from the date in ttime and voiceid under the base returned by
 * ServerSwitch.environment.getWyUrl().
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.base2.ServerSwitch;

import org.json.JSONException;
import org.json.JSONObject;

public class WYTaskrandVoiceModel extends JsonModel {
    public String ttime;
    public int ttype;//:0,
    public int vlong;//:2,
    public String voiceid;//:15052908334560,
    public String title;//:我空间的怪事,
    public int tid;//:10000407,

    public String tname;//:我微空间的怪事,

    public String voiceUrl;

    public WYTaskrandVoiceModel() {
    }


    public WYTaskrandVoiceModel(String json) throws JSONException {
        super(json);
    }

    // "yyyy-M-d ..." -> "yyyy_MM/dd"
    private String date2Stamp(String time) {
        String output = "";
        final String spaceSplit = " ";
        final String lineThrough = "-";
        final String xiegan = "/";
        final String xiaHuoxian = "_";
        final String zero = "0";

        // Example: "2015-12-3 10:00:00" gives parts 2015, 12, 3 and output "2015_12/03"; only a
        // one-character month or day is padded.
        int spaceSplitIndex = time.indexOf(spaceSplit);
        String onlyDate = time.substring(0, spaceSplitIndex);
        String[] dateAry = onlyDate.split(lineThrough);
        output = dateAry[0] + xiaHuoxian;
        if (dateAry[1].length() < 2) {
            output += zero;
        }
        output += dateAry[1];
        output += xiegan;
        if (dateAry[2].length() < 2) {
            output += zero;
        }
        output += dateAry[2];

        return output;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        ttime = jsonObject.optString("ttime", "");
        ttype = jsonObject.optInt("ttype");
        vlong = jsonObject.optInt("vlong");
        voiceid = jsonObject.optString("voiceid", "");
        title = jsonObject.optString("title", "");
        tid = jsonObject.optInt("tid", 0);

        final String gouhao = "/";
        final String URL_baseurl_ = ServerSwitch.environment.getWyUrl() + "res/v/";
        final String suofHuoCheng = ".speex";
        // A missing ttime becomes empty text with no space, so date2Stamp throws and tname is left
        // unset.
        String timeStamp = date2Stamp(ttime);

        // Example: ttime "2015-5-29 08:33:45" and voiceid 15052908334560 give
        // res/v/2015_05/29/15052908334560.speex.
        voiceUrl = URL_baseurl_ + timeStamp + gouhao + voiceid + suofHuoCheng;

        tname = jsonObject.optString("tname");

    }
}
