/*
 * Uses the same request shape as FateUserInfoTask but sends it to page 395, logs the reply under
 * "jt", and hands the whole reply body to the User constructor instead of one field of it.
 */
package com.zallarix.lingai.module.find.fate.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.User;

import java.util.Map;

import org.json.JSONException;

final class FateUserTask extends CachedRequest<Void, User> {
	final int type;
	final String guid;

	FateUserTask(int type, String guid) {
		super();
		this.type = type;
		this.guid = guid;
	}

	@Override
	protected HttpRequest2 buildRequest(Void p) {
		AspxRequest request = new AspxRequest();
		request.setMethod("POST");
		request.loadPage(395);
		request.addPart(new HttpRequest2.TextPart("type", type + ""));
		request.addPart(new HttpRequest2.TextPart("guid", guid));
		return request;
	}

	@Override
	protected User parseResponse(String respStr, Map headers) throws JSONException {
		LogHelper.info("jt", respStr);
		// Because the whole body is passed on, the reply itself must be the user's JSON; a
		// JSONException from User passes out of parseResponse.
		User user = new User(respStr);
		return user;
	}


	@Override
	protected User defaultResult() {
		return null;
	}

}
