/*
 * Turns a JSON array of advertisement entries into AdvertisementModel objects, keeps only those
 * whose acode is in a fixed set or whose navitype is 3, and returns them ordered by sorder through
 * compareTo.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementModel extends JsonModel implements Comparable<AdvertisementModel> {
	public static final String TAG = "Advertisement";
	public String _id;
	/**
	 * 广告编号
	 */
	public int acode;

	/**
	 * 跳转区域，0：原地不动，1：首页，2：聊天轮盘，3;帖子，4：专题，
	 */
	public int navitype;

	/**
	 * 广告标签
	 */
	public String url;
	/**
	 * 广告描述
	 */
	public String desc;
	/**
	 * 广告图片Url
	 */
	public String img;
	/**
	 * 广告排列顺序
	 */
	public int sorder;


	public AdvertisementModel() {
		super();
	}

	public AdvertisementModel(String json) throws JSONException {
		super(json);
	}
	/**
	 * Each element goes through parseJson and then the filter. Any exception, such as a malformed
	 * string or a missing required key, stops the loop, and the entries kept so far are still
	 * sorted and returned, so callers may get a partial or empty list but not null.
	 */
	public static ArrayList toModeList(String jsonStr){
		ArrayList list = new ArrayList();
		AdvertisementModel model;
		JSONArray array;
		try {
			array = new JSONArray(jsonStr);
			int jsonLength = array.length();
			for (int i = 0; i < jsonLength; i++) {
				model = new AdvertisementModel();
				model.parseJson(array.getJSONObject(i));
				// An entry passes when its acode is one of the listed values or its navitype is 3,
				// whatever its acode: acode 5 with navitype 3 is kept, while acode 5 with navitype
				// 1 is dropped.
				if(
						7 == model.acode||
						8 == model.acode||
						9 == model.acode||
						10 == model.acode||
						16 == model.acode||
						18 == model.acode||
						19 == model.acode||
						20 == model.acode||
						3 == model.navitype||
						21 == model.acode||
						22 == model.acode||
						23 == model.acode||
						24 == model.acode				){
					list.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(list);
		return list;

	}
	@Override
	public int compareTo(AdvertisementModel another) {
		if(sorder<another.sorder){
			return -1;}
		else if(sorder>another.sorder){
				return 1;
			}


		return 0;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		_id = json.optString("_id");
		acode = json.getInt("acode");
		navitype = json.getInt("navitype");
		url = json.optString("url", null);
		desc = json.optString("desc", null);
		img = json.optString("img", null);
		sorder = json.getInt("sorder");
	}

}
