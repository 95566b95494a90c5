/*
 * Fetches one page of questions with a GET to page 400 under node hunlianqa/listAllQuestions. The
 * request is filtered by sex and flag, sized by RequestLauncher.defaultPageSize and optionally
 * anchored at time. The response must be a top-level JSON array, which LoveQA.parseToList turns
 * into a list of LoveQA; queryLocal returns null.
 */
package com.zallarix.lingai.module.session.manager;

import java.math.BigDecimal;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.session.model.LoveQA;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述  真心话列表任务
 */
final class ListQuestionsTask extends CachedRequest<Void, Object> {
	private final int sex;
	private final double time;
	private final int flag;
	
	ListQuestionsTask(int sex,double time,int flag) {
		super();
		this.sex = sex;
		this.time = time;
		this.flag = flag;
	}

	@Override
	protected HttpRequest2 buildRequest(Void arg) {
		AspxRequest req = new AspxRequest();
		req.setMethod("GET");
		req.loadPage(400);
		req.addPart(new TextPart("node", "hunlianqa/listAllQuestions"));
		req.addPart(new TextPart("sex", sex+""));
		// time is compared exactly against -1 and then sent in plain digits, for example 1500000000
		// for 1.5E9.
		if(time != -1)req.addPart(new TextPart("time", BigDecimal.valueOf(time).toPlainString()));
		// The page size comes from the shared RequestLauncher.defaultPageSize and is not a
		// constructor argument.
		req.addPart(new TextPart("num", RequestLauncher.defaultPageSize + ""));
		req.addPart(new TextPart("flag", flag + ""));
		return req;
	}

	@Override
	protected ArrayList<LoveQA> parseResult(String jsonText, Map<String, Object> extra) throws IllegalAccessException, InstantiationException, JSONException {
		// new JSONArray throws JSONException when the body is not an array. parseToList declares
		// IllegalAccessException and InstantiationException, and parseResult passes them on.
		JSONArray array = new JSONArray(jsonText);
		return LoveQA.parseToList(array,LoveQA.class);
	}

	@Override
	protected ArrayList<LoveQA> queryLocal() {
		return null;
	}


}
