/*
 * Adds integer fields marriage and mobile to User. parseJson reads them after User's fields, each
 * defaulting to 0. toString prints them joined by two hyphens, for example marriage 2 and mobile 1
 * give 2--1.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class FateModel extends User{
	public int marriage;
	public int mobile;

	public FateModel() {

	}

	FateModel(String jsonString) throws JSONException {
		super(jsonString);
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		super.parseJson(jsonObject);
		marriage = jsonObject.optInt("marriage",0);
		mobile = jsonObject.optInt("mobile",0);
	}

	@Override
	public String toString() {
		return marriage+"--"+mobile;
	}
}
