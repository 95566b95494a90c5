/*
 * POSTs the qa text to page 400 with node hunlianqa/updateQA and parses the reply into a QAResult,
 * while AddQATask discards its reply; queryLocal returns null.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.session.model.QAResult;

import java.util.Map;

import org.json.JSONException;

final class UpdateQATask extends CachedRequest<Void, Object> {
	private final String qa;

	UpdateQATask(String qa) {
		super();
		this.qa = qa;
	}

	@Override
	protected HttpRequest2 buildRequest(Void arg) {
		AspxRequest req = new AspxRequest();
		req.setMethod("POST");
		req.loadPage(400);
		req.addPart(new TextPart("node", "hunlianqa/updateQA"));
		req.addPart(new TextPart("qa", qa));
		return req;
	}

	@Override
	protected QAResult parseResult(String jsonText, Map<String,Object> extra) throws JSONException {
		return new QAResult(jsonText);
	}

	@Override
	protected Void queryLocal() {
		return null;
	}

}
