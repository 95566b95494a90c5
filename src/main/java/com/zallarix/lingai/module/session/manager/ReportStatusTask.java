/*
 * POSTs the uid, with the state string under key s, to page 257. The response is not turned into a
 * result, but parseCode checks its code field.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportStatusTask extends CachedRequest<Integer, Object> {
	private final String state;
	private final int uid;
	
	ReportStatusTask(int uid,String state) {
		super();
		this.uid = uid;
		this.state = state;
	}

	@Override
	protected HttpRequest2 buildRequest(Integer v) {
		AspxRequest request = new AspxRequest();
		request.setMethod("POST");
		request.loadPage(257);
		request.addPart(new TextPart("uid", uid + ""));
		request.addPart(new TextPart("s", state));
		return request;
	}

	@Override
	protected Integer parseResult(String jsonText, Map<String, Object> extra) {
		return null;
	}

	@Override
	protected Integer parseCode(String jsonText, Map<String, Object> extra) throws ApiException, JSONException {
		JSONObject json = new JSONObject(jsonText);
		int code = json.getInt("code");
		// Both 0 and 1 count as success and are returned. Any other code throws ApiException
		// carrying the msg text, or "" when msg is absent. Example: {"code":2,"msg":"x"} throws
		// ApiException(2, "x"). A missing code key throws JSONException from getInt.
		if (code != 1 && code != 0) {
			String cause = json.optString("msg", "");
			throw new ApiException(code,cause);
		}
		return code;
	}

	@Override
	protected Integer queryLocal() {
		return null;
	}
}
