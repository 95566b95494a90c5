/*
 * Parses the details of a meeting request: name, image, type, payment mode, status, time, and a
 * refusal reason with a message. pay and reason index PAY_STRINGS and REASON_STRINGS, where slot 0
 * is empty.
 */
package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 约见详情
 *
 */
public class YuejianDetail extends JsonModel {
    public static final String TAG = "YuejianDetail";

    public static final String[] PAY_STRINGS = new String[]{"", "男士买单",
            "AA制"};
    public static final String[] REASON_STRINGS = new String[]{"", "时机不成熟",
            "最近比较忙", "下次吧", "无理由拒绝"};

    public String name;
    public String image;
    public int status;
    public int pay;
    public int type;// 约见类型
    public double time;
    public String word;// 回绝留言
    public int reason;// 回绝理由：时机不成熟，最近比较忙，下次吧，无理由

    public YuejianDetail() {

    }

    public YuejianDetail(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject obj) {
        // Unlike YuejianPlace and the question models, this parser does not call super.parseJson
        // first.
        name = obj.optString("name", "");
        image = obj.optString("image", null);
        type = obj.optInt("type", 0);
        // pay defaults to -1, which has no slot in PAY_STRINGS, so check the range before looking
        // it up. reason defaults to 4, the last REASON_STRINGS entry.
        pay = obj.optInt("pay", -1);

        status = obj.optInt("status", -1);
        time = obj.optDouble("time", 0);
        reason = obj.optInt("reason", 4);
        word = obj.optString("word", "");

    }
}
