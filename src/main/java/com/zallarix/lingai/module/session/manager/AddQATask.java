/*
 * POSTs a question-and-answer text to page 400 with node hunlianqa/addQA. parseResult returns
 * null, so the response body is ignored, and queryLocal also returns null.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class AddQATask extends CachedRequest<Void, Object> {
	private final String qa;

	AddQATask(String qa) {
		super();
		this.qa = qa;
	}

	@Override
	protected HttpRequest2 buildRequest(Void arg) {
		AspxRequest req = new AspxRequest();
		req.setMethod("POST");
		req.loadPage(400);
		req.addPart(new TextPart("node", "hunlianqa/addQA"));
		req.addPart(new TextPart("qa", qa));
		return req;
	}

	@Override
	protected Void parseResult(String jsonText, Map<String,Object> extra) {
		return null;
	}

	@Override
	protected Void queryLocal() {
		return null;
	}

}
