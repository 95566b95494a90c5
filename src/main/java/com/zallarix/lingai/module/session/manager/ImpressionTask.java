/*
 * POSTs a uid to page 270 and parses the response text into an Impression; queryLocal returns
 * null.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.Impression;

import java.util.Map;

import org.json.JSONException;

final class ImpressionTask extends CachedRequest<Void, Object>{
	private final int uid;

	ImpressionTask(int uid) {
		super();
		this.uid = uid;
	}

	@Override
	protected HttpRequest2 buildRequest(Void v) {
		AspxRequest req = new AspxRequest();
		req.setMethod("POST");
		req.loadPage(270);
		req.addPart(new TextPart("uid", uid+""));
		return req;
	}

	@Override
	protected Impression parseResult(String jsonText, Map<String, Object> extra) throws JSONException {
		return new Impression(jsonText);
	}

	@Override
	protected Impression queryLocal() {
		return null;
	}
}
