/*
 * Posts only the list type to page 208 and wraps the whole reply text in a ContactsData. Unlike
 * FeedTask, it adds no fans, flag, num or time fields.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.session.model.ContactsData;

import java.util.Map;

import org.json.JSONException;

/**
 * Loads the contacts of the given list type from page 208 as ContactsData ("star" and "circle"
 * lists). Nothing is kept locally.
 */
final class SessionStateTask extends CachedRequest<Void, Object> {
	private final int type;

	SessionStateTask(int type) {
		super();
		this.type = type;
	}

	@Override
	protected HttpRequest2 buildRequest(Void v) {
		AspxRequest req = new AspxRequest();
		req.setMethod("POST");
		req.loadPage(208);
		req.addPart(new TextPart("type", type + ""));
		return req;
	}

	@Override
	protected ContactsData parseResult(String jsonText, Map<String, Object> extra) throws JSONException {
		// Parsing is left to the ContactsData constructor, and any JSONException it throws leaves
		// parseResult.
		return new ContactsData(jsonText);
	}

	@Override
	protected ContactsData queryLocal() {
		return null;
	}
}
