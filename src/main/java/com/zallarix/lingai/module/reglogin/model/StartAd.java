/*
 * Reads the start-up ad settings from the startad object of a response into status, count, image
 * and link.
 */
package com.zallarix.lingai.module.reglogin.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAd extends JsonModel{
	
	public String startad;
	public int status;
	public int count;
	public String image;
	public String link;
	
	
	public StartAd() {
		super();
	}
	
	public StartAd(String jsonText) throws JSONException {
		JSONObject json = new JSONObject(jsonText);
		parseJson(json);
	}
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// When startad is absent every field keeps its Java default (0 or null). When it is
		// present, missing keys give -1 for the numbers and "" for the strings. getJSONObject
		// throws JSONException if startad is not an object.
		if(json.has("startad")) {
			JSONObject chatObject = json.getJSONObject("startad");
			status = chatObject.optInt("status", -1);
			count = chatObject.optInt("count", -1);
			image = chatObject.optString("image", "");
			link = chatObject.optString("link", "");
			
		}
	}
}
