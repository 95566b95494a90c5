/*
 * Parses entries that pair a time value with a User, and builds a list of them from a JSON array
 * string.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaudUser extends JsonModel {
	public static final String TAG = "LaudUser";
	public double time;
	public User user;

	public LaudUser() {
		super();
	}

	public LaudUser(String json) throws JSONException {
		super(json);
	}

	/**
	 * A null input returns an empty list, but a JSON error returns null instead of a partial list,
	 * so callers must check for null.
	 */
	public static ArrayList toModelList(String jsonStr) {
		ArrayList list = new ArrayList<LaudUser>();
		JSONArray array;
		LaudUser model;
		try {
			if (jsonStr != null) {
				array = new JSONArray(jsonStr);
				int jsonLength = array.length();
				for (int i = 0; i < jsonLength; i++) {
					model = new LaudUser();
					model.parseJson(array.getJSONObject(i));
					list.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Both keys are required; a missing one throws JSONException.
		time = json.getDouble("time");
		user = new User(json.getString("user"));

	}
}
