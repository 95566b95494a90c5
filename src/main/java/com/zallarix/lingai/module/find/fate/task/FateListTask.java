/*
 * Posts a JSON string with a type part to page 354 and parses the reply as a JSON array of
 * FateQuestionModel. FateTasks.submitFateList creates and runs it.
 */
package com.zallarix.lingai.module.find.fate.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.fate.model.FateQuestionModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class FateListTask extends CachedRequest<Void, ArrayList<FateQuestionModel>> {
	/**
	 * Picks the "type" part: true sends "2" and false sends "1".
	 */
	final boolean flag;
	final String json;

	FateListTask(boolean isPerfect, String json) {
		super();
		this.flag = isPerfect;
		this.json = json;
	}

	@Override
	protected HttpRequest2 buildRequest(Void p) {
		AspxRequest aspxRequest = new AspxRequest();
		aspxRequest.setMethod("POST");
		aspxRequest.loadPage(354);
		if (flag) {
			aspxRequest.addPart(new HttpRequest2.TextPart("type", "2"));
		} else {
			aspxRequest.addPart(new HttpRequest2.TextPart("type", "1"));
		}
		// json is sent unchanged in the "json" part, after the type part.
		aspxRequest.addPart(new HttpRequest2.TextPart("json", json));
		return aspxRequest;
	}

	@Override
	protected ArrayList<FateQuestionModel> parseResponse(String p1, Map headers) throws IllegalAccessException, InstantiationException, JSONException {
		LogHelper.info("jt", p1);
		// The reply body must be a JSON array; a JSON object or plain text throws JSONException
		// here.
		JSONArray objs = new JSONArray(p1);
		// parseToList is given the class so it can create each element. The declared
		// IllegalAccessException and InstantiationException can only come from this call.
		return FateQuestionModel.parseToList(objs, FateQuestionModel.class);
	}

	@Override
	protected ArrayList<FateQuestionModel> defaultResult() {
		return null;
	}

}
