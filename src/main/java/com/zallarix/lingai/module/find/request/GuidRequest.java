/*
 * Posts a guid to numbered page 396 with type 6002 through an AspxRequest and only checks whether
 * the server accepted it, returning nothing. Unlike the "f025" requests beside it, it reads "code"
 * strictly and treats only 1 as success.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuidRequest extends CachedRequest<Void, Void> {

	final String guid;

	public GuidRequest(String guid) {
        super();

		this.guid = guid;
    }

	@Override
	protected HttpRequest2 buildRequest(Void input) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(396);
		request.addPart(new TextPart("guid", guid));
		request.addPart(new TextPart("type", "6002"));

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
	protected Void generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, JSONException {
		return checkCodeAndParse(text, headers);
	}

	protected Void checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, JSONException {

		// Logs the query built by the inherited httpRequest, guid included, under the label
		// "text=". The response body is not what gets logged here.
		LogHelper.info("generateResultByText", "text= " + httpRequest.buildQuery());

		JSONObject jsonObject = new JSONObject(text);
		// getInt throws JSONException when "code" is missing. Here 1000 is not mapped to 1, so
		// {"code":1000} throws ApiException(1000, ...).
		int code = jsonObject.getInt("code");
		if (code != 1) {
			// Uses a fixed fallback message when the reply has no "msg".
			String msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "请求错误";
			throw new ApiException(code, msg);
		}

		return null;
	}

	@Override
	protected Void getDefaultResult() {
		return defaultResult();
	}

	protected Void defaultResult() {
        return null;
    }

}
