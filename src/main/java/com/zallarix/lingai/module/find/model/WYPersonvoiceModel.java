/*
 * Holds one voice posted by a person, with its counters, poster name and two derived addresses.
 * parseJson lets the superclass read the object first, copies the fields, then builds photoUrl
 * from the uid text and url from the date in vtime plus vid, both under the base returned by
 * ServerSwitch.environment.getWyUrl(); date2Stamp supplies the date folder.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.base2.ServerSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人声音
 */
public class WYPersonvoiceModel extends JsonModel {
    public static final String TAG = "ShuoShuo";

    public int iszan; //:0,
    public int shenqu; //:0,
    public String vtime; // 2015-03-30 17:12:31,
    public int up; //:0,
    public int pub; //:1,
    public String title;
    public String vid;
    public int vlong; //:0
    public int pointnum; //积分
    public int upnum; //赞
    public int godnum;//神曲
    public String uid;
    public String name;
    public String photoUrl;
    public String url;


    public WYPersonvoiceModel() {
    }

    public WYPersonvoiceModel(String json) throws JSONException {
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

        // Example: "2015-03-30 17:12:31" gives parts 2015, 03, 30 and output "2015_03/30" with no
        // padding added; a string without a space or with fewer than three dash parts throws.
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
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        iszan = jsonObject.optInt("iszan");
        shenqu = jsonObject.optInt("shenqu");
        // vtime is required: getString throws JSONException when the key is missing, before any
        // later field is set.
        vtime = jsonObject.getString("vtime");
        up = jsonObject.optInt("up");
        pub = jsonObject.optInt("pub");
        title = jsonObject.optString("title");
        vid = jsonObject.optString("vid");
        vlong = jsonObject.optInt("vlong");

        pointnum = jsonObject.optInt("pointnum");
        upnum = jsonObject.optInt("upnum");
        godnum = jsonObject.optInt("godnum");


        uid = jsonObject.optString("uid");
        // name comes from the nickname key.
        name = jsonObject.optString("nickname");

        // uid is read as text, so a missing uid is empty and substring throws; "1234567" gives
        // res/p/1234/567.jpg.
        photoUrl = ServerSwitch.environment.getWyUrl() + "res/p/" + uid.substring(0, 4) + "/"
                + uid.substring(4, uid.length()) + ".jpg";

        final String gouhao = "/";
        final String URL_baseurl_ = ServerSwitch.environment.getWyUrl() + "res/v/";
        final String suofHuoCheng = ".speex";
        String timeStamp = date2Stamp(vtime);

        url = URL_baseurl_ + timeStamp + gouhao + vid + suofHuoCheng;

    }
}
