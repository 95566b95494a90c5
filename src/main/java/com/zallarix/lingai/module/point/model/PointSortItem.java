/*
 * Parses category entries in which title and desc are optional and default to "", while category
 * and flag are required. toModelList also stores its result in the static sortlist, so each
 * successful call replaces the shared list.
 */
package com.zallarix.lingai.module.point.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointSortItem extends JsonModel {
	public String title;
	public String desc;
	public int category;
	public int flag;
	public static ArrayList sortlist;
	
	public PointSortItem(String json) throws JSONException{
		super(json);
	}
	
	@Override
	public void parseJson(JSONObject obj) throws JSONException {
		title = obj.optString("title", "");
		desc = obj.optString("desc", "");
		// getInt throws when category or flag is missing or non-numeric, which makes that entry,
		// and so the whole toModelList call, fail.
		category = obj.getInt("category");
		flag = obj.getInt("flag");
	}

	public static ArrayList toModelList(String json) throws JSONException{
		ArrayList nodes = new ArrayList();
		JSONArray array = new JSONArray(json);
		for(int i=0;i < array.length() ;i++){
			nodes.add(new PointSortItem(array.getString(i)));
		}
		// This assignment is reached only after every element has parsed, so a failing call leaves
		// the previous sortlist in place.
		PointSortItem.sortlist = nodes;
		return nodes;
	}
}
