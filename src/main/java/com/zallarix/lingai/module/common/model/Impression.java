/*
 * Parses an impression record from JSON. Missing fields become 0, "" or NaN through the opt
 * getters, except my, which defaults to -1 so that an absent own score can be told apart from a
 * score of 0.
 */
package com.zallarix.lingai.module.common.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Impression extends JsonModel{
	public int report;//举报状态
	public int distruct;//屏蔽评论状态
	public int my;//我对该人印象评分
	public String guid;//唯一标识
	public int uid;//被评论人ID
	public int exttype;//用户类型
	public double avg;//该人印象平均分

	public Impression(String json) throws JSONException {
		parseJson(new JSONObject(json));
	}

    @Override
    public  void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
		report = json.optInt("report");
		distruct = json.optInt("distruct");
		my = json.optInt("my", -1);
		guid = json.optString("guid");
		uid = json.optInt("uid");
		exttype = json.optInt("exttype");
		avg = json.optDouble("avg");
    }


}
