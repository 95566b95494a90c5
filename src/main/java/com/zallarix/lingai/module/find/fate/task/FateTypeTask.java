/*
 * POSTs the given type to page 357 and returns the reply text unparsed as the result, with null as
 * the default result. FateTasks.requestFateType creates it.
 */
package com.zallarix.lingai.module.find.fate.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class FateTypeTask extends CachedRequest<Void, String> {
	final int type;

	FateTypeTask(int type) {
		super();
		this.type = type;
	}

	@Override
	protected HttpRequest2 buildRequest(Void p) {
		AspxRequest aspxRequest = new AspxRequest();
		aspxRequest.setMethod("POST");
		aspxRequest.loadPage(357);
		// Appending an empty string sends the decimal text, so 1 goes out as "1" and -1 as "-1".
		aspxRequest.addPart(new HttpRequest2.TextPart("type", type + ""));
		return aspxRequest;
	}

	@Override
	protected String parseResponse(String p, Map headers) {
		return p;
	}
	@Override
	protected String defaultResult() {
		return null;
	}
}
