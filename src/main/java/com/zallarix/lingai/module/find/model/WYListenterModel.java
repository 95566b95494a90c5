/*
 * Holds one listener voice entry and derives two download addresses from it. parseJson copies the
 * profile and counter fields with defaults, then builds photoUrl from the uid digits and url from
 * the voice date in vtime plus vid, both under the base returned by
 * ServerSwitch.environment.getWyUrl(). date2Stamp turns the date part of vtime into the folder
 * path used by url.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.base2.ServerSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听友
 */
public class WYListenterModel extends JsonModel {
    public int iszan; //:1,
    public int level; //:7,
    public String uid;
    public String vid;
    public int playnum; //:2,
    public int length; //:1,
    public int godnum; //:0,
    public int flowernum; //:0,
    public int points; //:63055,
    public String name;
    public int sex; //:1,
    public int sharenum; //:0,
    public String title;
    public int zannum; //:0,
    public String birthday; //:"03-30",
    public String photoUrl;
    public String url;
    public String vtime;
    public String lasttime;//:"01:23",
    public String provcity;
    public String age;
    public int vtype;

    public WYListenterModel() {
    }

    public WYListenterModel(String json) throws JSONException {
        super(json);
    }


    // "yyyy-M-d ..." -> "yyyy_MM/dd"
    private String date2Stamp(String time) {
        String output = "";
        final String spaceSplit = " ";
        final String lineThrough = "-";
        final String xieXian = "/";
        final String xiaHuoXian = "_";
        final String zero = "0";

        // Example: "2015-3-5 17:12:31" gives onlyDate "2015-3-5", parts 2015, 3, 5, and output
        // "2015_03/05"; text without a space makes substring throw, and fewer than three dash
        // parts make the array index throw.
        int spaceSplitIndex = time.indexOf(spaceSplit);
        String onlyDate = time.substring(0, spaceSplitIndex);
        String[] dateAry = onlyDate.split(lineThrough);
        output = dateAry[0] + xiaHuoXian;
        if (dateAry[1].length() < 2) {
            output += zero;
        }
        output += dateAry[1];
        output += xieXian;
        if (dateAry[2].length() < 2) {
            output += zero;
        }
        output += dateAry[2];

        return output;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        iszan = jsonObject.optInt("iszan");
        sex = jsonObject.optInt("sex", 0);
        name = jsonObject.optString("name", "");
        vtime = jsonObject.optString("vtime", "");
        vid = jsonObject.optString("vid", "");
        length = jsonObject.optInt("length", 0);
        // uid is read as a number and turned into text, so a missing uid becomes "0".
        uid = String.valueOf(jsonObject.optInt("uid", 0));
        title = jsonObject.optString("title", "");
        points = jsonObject.optInt("points", 0);
        birthday = jsonObject.optString("birthday", "");
        level = jsonObject.optInt("level", 0);
        flowernum = jsonObject.optInt("flowernum", 0);
        playnum = jsonObject.optInt("playnum", 0);
        sharenum = jsonObject.optInt("sharenum", 0);
        lasttime = jsonObject.optString("lasttime", "");
        godnum = jsonObject.optInt("godnum", 0);
        zannum = jsonObject.optInt("zannum", 0);
        provcity = jsonObject.optString("provcity");
        age = jsonObject.optString("age");
        // Splits uid after its first four digits, e.g. 1234567 gives res/p/1234/567.jpg; a uid
        // shorter than four digits, including the "0" default, makes substring throw.
        photoUrl = ServerSwitch.environment.getWyUrl() + "res/p/" + uid.substring(0, 4) + "/"
                + uid.substring(4, uid.length()) + ".jpg";

        final String gouhao = "/";
        final String URL_baseurl_ = ServerSwitch.environment.getWyUrl() + "res/v/";
        final String suofHuoCheng = ".speex";
        // vtime defaults to empty text, which date2Stamp cannot split, so a missing vtime makes
        // parseJson throw.
        String timeStamp = date2Stamp(vtime);

        url = URL_baseurl_ + timeStamp + gouhao + vid + suofHuoCheng;

    }
}
