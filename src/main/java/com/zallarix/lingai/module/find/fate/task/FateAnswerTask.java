/*
 * Sends a guid and an answer string as a POST to page 356 and turns the reply text into a
 * FateMatchModel. FateTasks.submitAnswer creates this task and runs it on the primary executor
 * with the caller's listener.
 */
package com.zallarix.lingai.module.find.fate.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.fate.model.FateMatchModel;

import java.util.Map;

import org.json.JSONException;

final class FateAnswerTask extends CachedRequest<Void, FateMatchModel> {
	final String guid;
	final String answer;

	/**
	 * originString is stored unchanged and sent as the "answer" part.
	 */
	FateAnswerTask(String guid, String originString) {
		super();
		this.guid = guid;
		this.answer = originString;
	}

	@Override
	protected HttpRequest2 buildRequest(Void p) {
		AspxRequest aspxRequest = new AspxRequest();
		aspxRequest.setMethod("POST");
		aspxRequest.loadPage(356);
		aspxRequest.addPart(new HttpRequest2.TextPart("guid", guid));
		aspxRequest.addPart(new HttpRequest2.TextPart("answer", answer));
		return aspxRequest;
	}

	@Override
	protected void handleResult(HttpResponse2 result) {
		FateMatchModel model = (FateMatchModel) result.getBody();
	}

	@Override
	protected FateMatchModel parseResponse(String p, Map headers) throws JSONException {
		// The FateMatchModel constructor reads the raw reply text, and any JSONException it throws
		// passes out of parseResponse.
		FateMatchModel model = new FateMatchModel(p);
		return model;
	}
}
