/*
 * Sends one operation on a voice to the "voice" page with act opevoice; opType selects the
 * operation and vid identifies the voice. The current account's token is added at build time. The
 * reply is only checked for code 1 or 1000, and no data is read from it. parseEmpty and
 * defaultResult both return null, which matches the Void result type.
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

final class OpVoiceRequest extends CachedRequest<Void, Void> {

	final int opType;
	final String vid;

	OpVoiceRequest(int opType, String vid) {
        super();

		this.opType = opType;
		this.vid = vid;
    }

	@Override
	protected HttpRequest2 buildRequest(Void input) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("voice");

		// opType is sent under the field name "opetype" as decimal text, so 3 becomes "3".
		request.addPart(new TextPart("opetype", opType + ""));
		request.addPart(new TextPart("act", "opevoice"));
		request.addPart(new TextPart("plat", "f025"));
		request.addPart(new TextPart("token", LingAiApplication.getInstance2().getAccount().getWytoken()));
		// String.valueOf returns a non-null String unchanged, but a null vid is sent as the text
		// "null".
		request.addPart(new TextPart("vid", String.valueOf(vid)));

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
		// optInt yields 0 for a missing "code", which throws ApiException(0, ""). Only 1, or 1000
		// mapped to 1, lets parseJson run.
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
