/*
 * Base for JSON-backed models: init parses the text into a JSONObject and hands it to parseJson,
 * which subclasses override to fill their fields; the base parseJson does nothing.
 */
package com.zallarix.lingai.base;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zallarix.lib.base.SerializableBase;

/**
 * Json Model基类
 */
public class JsonModel extends SerializableBase {

	private static final long serialVersionUID = -680618527157309565L;

	public JsonModel() {

	}

	public JsonModel(String json) throws JSONException {
		init(json);
	}
	
	public void init(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		parseJson(jsonObject);
	}
	
	/**
	 * 解析json
	 * @param jsonObject
	 * @throws JSONException
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		
	}

	/**
	 * clazz must extend JsonModel and have an accessible no-arg constructor, or the instantiation
	 * or cast fails; each array element becomes one parsed instance, and an empty array gives an
	 * empty list.
	 */
	public static ArrayList parseToList(JSONArray array,Class clazz) throws IllegalAccessException, InstantiationException, JSONException{
		ArrayList list= new ArrayList();
		for(int i=0;i<array.length();i++){
			JsonModel modle = (JsonModel)clazz.newInstance();
			modle.parseJson(array.getJSONObject(i));
			list.add(modle);
		}
		return list;
	}
	
	
}
