/*
 * Holds three counters read with optInt, so any missing key reads as 0. The string constructor
 * passes the JSON on to JsonModel unchanged.
 */
package com.zallarix.lingai.module.point.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PointMineData extends JsonModel {
	public int notice; 
	public int noticenew;
	public int publish;
	
	public PointMineData(String json) throws JSONException
	{
		super(json);
	}

	@Override
	public void parseJson(JSONObject obj)
	{
		notice=obj.optInt("notice");
		noticenew=obj.optInt("noticenew");
		publish=obj.optInt("publish");
	}
	
}
