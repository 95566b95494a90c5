/*
 * POSTs uid, type and del as decimal text to page 204 and hands back the raw response text as its
 * result without parsing; queryLocal returns null.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class UpdateFlagTask extends CachedRequest<Void, Object> {
	private final int uid;
	private final int type;
	private final int del;

	UpdateFlagTask(int uid, int type, int del) {
		super();
		this.uid = uid;
		this.type = type;
		this.del = del;
	}

	@Override
	protected HttpRequest2 buildRequest(Void v) {
		AspxRequest req = new AspxRequest();
		req.setMethod("POST");
		req.loadPage(204);
		req.addPart(new TextPart("uid", uid+""));
		req.addPart(new TextPart("type", type+""));
		req.addPart(new TextPart("del", del+""));
		return req;
	}

	@Override
	protected String parseResult(String jsonText, Map<String, Object> extra) {
		return jsonText;
	}

	@Override
	protected String queryLocal() {
		return null;
	}
}
