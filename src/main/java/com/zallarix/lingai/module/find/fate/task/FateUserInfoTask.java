/*
 * Requests a user by type and guid from page 396 and builds a User from the "user" field of the
 * JSON object in the reply. FateTasks.requestUserInfo creates and runs it, and defaultResult
 * supplies null.
 */
package com.zallarix.lingai.module.find.fate.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class FateUserInfoTask extends CachedRequest<Void, User> {
	final int type;
	final String guid;
	FateUserInfoTask(int type,String guid) {
		super();
		this.type = type;
		this.guid = guid;
	}

	@Override
	protected HttpRequest2 buildRequest(Void p) {
		AspxRequest request = new AspxRequest();
		request.setMethod("POST");
		request.loadPage(396);
		request.addPart(new HttpRequest2.TextPart("type", type + ""));
		request.addPart(new HttpRequest2.TextPart("guid", guid));
		return request;
	}

	@Override
	protected User parseResponse(String respStr, Map headers) throws JSONException {
		LogHelper.info("jt",respStr);
		JSONObject object = new JSONObject(respStr);
		// A body that is not a JSON object already fails one line above; getString then throws
		// JSONException when the object has no "user" key.
		String userStr = object.getString("user");
		User user = new User(userStr);
		return user;
	}

	@Override
	protected User defaultResult() {
		return null;
	}

}
