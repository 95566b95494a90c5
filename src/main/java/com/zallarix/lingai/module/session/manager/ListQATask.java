/*
 * GETs page 400 with node hunlianqa/listQA and the given qaid, then parses the response into a
 * QAResult; queryLocal returns null.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.session.model.QAResult;

import java.util.Map;

import org.json.JSONException;

/**
 * 描述  返回 qaid 的问题与答案
 */
final class ListQATask extends CachedRequest<Void, Object> {
	private final String qaid;
	
	ListQATask(String qaid) {
		super();
		this.qaid = qaid;
	}

	@Override
	protected HttpRequest2 buildRequest(Void arg) {
		AspxRequest req = new AspxRequest();
		req.setMethod("GET");
		req.loadPage(400);
		req.addPart(new TextPart("node", "hunlianqa/listQA"));
		// qaid is sent as text exactly as passed in; SessionTasks.listQA supplies it from its wid
		// argument.
		req.addPart(new TextPart("qaid", qaid));
		return req;
	}

	@Override
	protected QAResult parseResult(String jsonText, Map<String, Object> extra) throws JSONException {
		return new QAResult(jsonText);
	}

	@Override
	protected QAResult queryLocal() {
		return null;
	}

}
