/*
 * Tells the "cons" page, with act readmsg, that messages from fromUid have been read, optionally
 * with a del flag. The current account's token is added as the last form field when the request is
 * built. Only the status is checked: code 1 or 1000 passes to the inherited parseJson, and
 * anything else becomes an ApiException.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ReadMessageRequest extends CachedRequest<Void, Void> {

	final int fromUid;
	/**
	 * Sent as "del" unless it is -1. For example, 0 sends del=0 and 1 sends del=1.
	 */
	final int delFlag;

	ReadMessageRequest(int fromUid, int delFlag) {
        super();

		this.fromUid = fromUid;
		this.delFlag = delFlag;
    }

	@Override
	protected HttpRequest2 buildRequest(Void input) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("cons");
		request.addPart(new TextPart("act", "readmsg"));
		request.addPart(new TextPart("plat", "f025"));
		// fromUid is sent as decimal text, so 8 becomes "8".
		request.addPart(new TextPart("fromuid", "" + fromUid));
		// -1 means the "del" parameter is not sent
		if(delFlag != -1) {
			request.addPart(new TextPart("del", "" + delFlag));
		}
		request.addPart(new TextPart("token", LingAiApplication.getInstance2().getAccount().getWytoken()));

        return request;
	}

	@Override
	protected Void parseResponse(String text, Map<String, List<String>> headers) {
		return parseEmpty(text, headers);
	}

	protected Void parseEmpty(String text, Map<String, List<String>> headers) {
		return null;
	}

	@Override
	protected Void generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		return checkCodeAndParse(text, headers);
	}

	protected Void checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {

		JSONObject json = new JSONObject(text);
		// A reply with no "code" reads as 0 and throws ApiException(0, ""). A reply without "msg"
		// gives an empty message.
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
			return (Void) parseJson(json, (Map) headers);
		}
	}

	@Override
	protected Void getDefaultResult() {
		return defaultResult();
	}

	protected Void defaultResult() {
        return null;
    }

}
