/*
 * Holds an entry parsed from JSON, plus static state shared by all instances: three lists and a
 * matching array of no-more flags, which clear resets together. toModelList builds a list of
 * entries from a JSON array string, and parseJson reads the scalar fields and expands the icon
 * bitmask into boolean flags.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommendModel extends JsonModel {
	public static final String TAG = "Commend";
	public static ArrayList latestLoginCommendList = new ArrayList();
	public static ArrayList latestRegCommendList = new ArrayList();
	public static ArrayList nearestCommendList = new ArrayList();
	/**
	 * One flag per static list, all starting at 0; clear replaces the array rather than zeroing
	 * it, so a reference held elsewhere keeps the old values.
	 */
	public static int[] isNoMore = new int[] { 0, 0, 0 };

	public int type = -1;
	public String status = "";
	public int imgNum = 0;
	public int geo = 0;
	public int icon = 0;
	public boolean hasPhoto = false;
	public boolean hasBindQQWeibo = false;
	public boolean hasBindSinaWeibo = false;
	public boolean hasIntroVoice = false;
	public boolean hasBindRenrenWeibo = false;
	public boolean hasBindTianyaWeibo = false;
	public boolean hasBindDoubanWeibo = false;

	public CommendModel() {
		super();
	}

	public CommendModel(String json) throws JSONException {
		super();
		init(json);
	}

	public static void clear() {
		latestLoginCommendList.clear();
		latestRegCommendList.clear();
		nearestCommendList.clear();
		isNoMore = new int[] { 0, 0, 0 };
	}

	/**
	 * A null string yields an empty list; a parse error stops the loop and returns the entries
	 * parsed before it.
	 */
	public static ArrayList toModelList(String jsonStr) {
		ArrayList list = new ArrayList<CommendModel>();
		JSONArray array;
		CommendModel model;
		try {
			if (jsonStr != null) {
				array = new JSONArray(jsonStr);
				int jsonLength = array.length();
				for (int i = 0; i < jsonLength; i++) {
					model = new CommendModel();
					model.parseJson(array.getJSONObject(i));
					list.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		type = json.optInt("type", -1);
		status = json.optString("status", "");
		imgNum = json.optInt("imgnum", 0);
		geo = json.optInt("geo", 0);
		icon = json.optInt("icon", 0);
		// Each bit of icon sets one flag: 0x1 photo, 0x2 Sina, 0x4 QQ, 0x8 intro voice, 0x10
		// Renren, 0x20 Tianya, 0x40 Douban. For example, icon 5 (binary 101) sets hasPhoto and
		// hasBindQQWeibo. A zero or negative icon sets nothing, and flags are only ever set to
		// true here, never cleared.
		if (icon > 0) {
			if ((icon & 0x1) == 0x1) {
				hasPhoto = true;
			}
			if ((icon & 0x2) == 0x2) {
				hasBindSinaWeibo = true;
			}
			if ((icon & 0x4) == 0x4) {
				hasBindQQWeibo = true;
			}
			if ((icon & 0x8) == 0x8) {
				hasIntroVoice = true;
			}
			if ((icon & 0x10) == 0x10) {
				hasBindRenrenWeibo = true;
			}
			if ((icon & 0x20) == 0x20) {
				hasBindTianyaWeibo = true;
			}
			if ((icon & 0x40) == 0x40) {
				hasBindDoubanWeibo = true;
			}
		}
	}

}
