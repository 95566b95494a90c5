/*
 * Requests a task of type taskType from the "cons" page with act taskrand and wraps the reply in a
 * WYTaskrandModel. The form carries only act, plat and tasktype, with no token. The full response
 * is logged before the code is checked; codes 1 and 1000 go on to the inherited parseJson, and
 * others throw ApiException.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYTaskrandModel;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TaskRandRequest extends CachedRequest<Void, WYTaskrandModel> {

	final int taskType;

	TaskRandRequest(int taskType) {
		super();

		this.taskType = taskType;
	}

	@Override
	protected HttpRequest2 buildRequest(Void input) {
		AspxPageRequest request = new AspxPageRequest(false);
		request.setMethod("POST");
		request.loadPage("cons");
		request.addPart(new TextPart("act", "taskrand"));
		request.addPart(new TextPart("plat", "f025"));
		// taskType is sent as decimal text, so 2 becomes "2".
		request.addPart(new TextPart("tasktype", String.valueOf(taskType)));

		return request;
	}

	@Override
	protected WYTaskrandModel parseResponse(String text, Map<String, List<String>> headers) throws JSONException {
		return parseTaskRand(text, headers);
	}

	protected WYTaskrandModel parseTaskRand(String text, Map<String, List<String>> headers) throws JSONException {
		// The whole response text, not a parsed JSONObject, is passed to the WYTaskrandModel
		// constructor.
		WYTaskrandModel wyTaskrandModel = new WYTaskrandModel(text);
		return wyTaskrandModel;
	}

	@Override
	protected WYTaskrandModel generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		return checkCodeAndParse(text, headers);
	}

	protected WYTaskrandModel checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		// The response is logged before any check, so rejected replies show up in the "lxq" log as
		// well.
		LogHelper.info("lxq", text);
		JSONObject json = new JSONObject(text);
		// Example: {"code":1000} maps to 1 and reaches parseJson. {"code":4,"msg":"m"} throws
		// ApiException(4, "m").
		int code = json.optInt("code");
		// 1000 is treated as success, the same as 1
		if(code == 1000){
			code = 1;
		}
		LogHelper.info("generateResultByText", "code= " + code);
		if (code != 1) {
			String msg = json.optString("msg", "");
			throw new ApiException(code, msg);
		} else {
			return (WYTaskrandModel) parseJson(json, (Map) headers);
		}
	}

	@Override
	protected WYTaskrandModel getDefaultResult() {
		return defaultResult();
	}

	protected WYTaskrandModel defaultResult() {
		return null;
	}

}
