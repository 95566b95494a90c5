/*
 * Classifies a task's outcome by the type of one body object: an Exception means failure, and
 * anything else, null included, means success. getError maps a failure's exception type to an
 * error code, and getData turns the body into a JSON object.
 */
package com.zallarix.lib.http.task;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a task as BaseHttpTask.onFinish hands it on: the result's body, or the exception
 * it failed with.
 */
public class NetResult {

	public static final int ERROR_NONE = 0;
	public static final int ERROR_NET = 1;
	public static final int ERROR_SERVER = 2;
	public static final int ERROR_CANCLE = 3;

	private final Object body;

	public NetResult(Object body) {
		this.body = body;
	}

	public boolean isSuccess() {
		return !(body instanceof Exception);
	}

	public Object getBody() {
		return body;
	}

	public Exception getException() {
		return isSuccess() ? null : (Exception) body;
	}

	public int getError() {
		if (isSuccess()) {
			return ERROR_NONE;
		}
		// This is checked before IOException, so an interrupted task counts as cancelled; any
		// other exception that is not an IOException counts as a server error.
		if (body instanceof InterruptedException) {
			return ERROR_CANCLE;
		}
		return body instanceof IOException ? ERROR_NET : ERROR_SERVER;
	}

	/** The body as a JSON object (empty when it is none); a failure gives {"msg": its message}. */
	public JSONObject getData() {
		try {
			if (body instanceof JSONObject) {
				return (JSONObject) body;
			} else if (body instanceof String) {
				// A string that is not JSON-object text makes the constructor throw, and the
				// method then returns the empty object below.
				return new JSONObject((String) body);
			} else if (!isSuccess()) {
				return new JSONObject().put("msg", ((Exception) body).getMessage());
			}
		} catch (JSONException e) {
			// a text that is no JSON object
		}
		// This is reached for a null body, for other success types such as a JSONArray, and for a
		// failed parse.
		return new JSONObject();
	}

	public JSONArray getList(String key) {
		// Gives null when the key is missing or its value is not an array.
		return getData().optJSONArray(key);
	}
}
