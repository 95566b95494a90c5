/*
 * Parses a sign-in result from a JSON string into three integer fields, today, gold and days,
 * using -1 for any missing value.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInModel extends JsonModel {

	public int today;
	public int gold;
	public int days;

	public SignInModel(String json) throws JSONException {
		super();

		JSONObject j = new JSONObject(json);
		parseJson(j);
	}

	@Override
	public void parseJson(JSONObject json) {
		today = json.optInt("today", -1);
		gold = json.optInt("gold", -1);
		days = json.optInt("days", -1);
	}

}
