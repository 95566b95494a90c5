/*
 * Holds SVIP purchase data: voucher, total and balance counters, the SVIP end time, and two item
 * lists built by SvipItem.toModelList. One instance can be kept in the static svipModel through
 * the getter and setter, so screens share it. That field is null until setSvipModel is called.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SvipModel extends JsonModel {
    public int voucher;
    public int grandtotal;
    public int balance;
    public int svipendtime;
    public ArrayList hotList;
    public ArrayList moreList;

    public static SvipModel svipModel;

    public static SvipModel getSvipModel() {
        return svipModel;
    }

    public static void setSvipModel(SvipModel mSvipModel) {
        svipModel = mSvipModel;
    }

    public SvipModel(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        voucher = jsonObject.optInt("voucher",0);
        grandtotal = jsonObject.optInt("grandtotal",0);
        balance = jsonObject.optInt("balance",0);
        // The default is -1, so a missing end time is distinct from a real value of 0.
        svipendtime = jsonObject.optInt("svipendtime",-1);

        // hotList and moreList stay null, not empty, when their keys are absent, so callers must
        // check for null.
        if (jsonObject.has("sviphot")) {
            hotList = SvipItem.toModelList(jsonObject.getString("sviphot"));
        }

        if (jsonObject.has("svipmore")) {
            moreList = SvipItem.toModelList(jsonObject.getString("svipmore"));
        }
    }

}
