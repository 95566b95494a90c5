/*
 * Fetches a list of listener entries from the "voice" page with act tingting and turns the reply
 * into WYListenterModel objects. The caller supplies the token and an optional time, so this
 * request does not read the application account. checkCodeAndParse lets through only code 1 or
 * 1000 and then calls the inherited parseJson. parseListenerList expects the text to be a JSON
 * array and maps it through WYListenterModel.parseToList.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYListenterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListenerListRequest extends CachedRequest<Void, ArrayList<WYListenterModel>> {

	final String token;
	final String time;

	ListenerListRequest(String token, String time) {
        super();

		this.token = token;
		this.time = time;
    }

	@Override
	protected HttpRequest2 buildRequest(Void input) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("voice");

		request.addPart(new TextPart("token", token));
		request.addPart(new TextPart("act", "tingting"));
		request.addPart(new TextPart("plat", "f025"));
        // A null time leaves the "time" field out of the form entirely instead of sending an empty
        // value.
        if (time != null) {
            request.addPart(new TextPart("time", String.valueOf(time)));
        }

        return request;
	}

	@Override
	protected ArrayList<WYListenterModel> parseResponse(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
		return parseListenerList(text, headers);
	}

	protected ArrayList<WYListenterModel> parseListenerList(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
		// new JSONArray throws JSONException when the text is not a JSON array, for instance for
		// an object such as {"code":1}.
		JSONArray jsonArray = new JSONArray(text);
		ArrayList<WYListenterModel> WYListenterModels = WYListenterModel.parseToList(jsonArray, WYListenterModel.class);
		return WYListenterModels;
	}

	@Override
	protected ArrayList<WYListenterModel> generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		return checkCodeAndParse(text, headers);
	}

	protected ArrayList<WYListenterModel> checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		JSONObject json = new JSONObject(text);
		// A missing "code" reads as 0 and throws ApiException(0, ""). Code 1000 becomes 1 and
		// reaches parseJson, and code 3 throws ApiException(3, msg).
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
			return (ArrayList<WYListenterModel>) parseJson(json, (Map) headers);
		}
	}

	@Override
	protected ArrayList<WYListenterModel> getDefaultResult() {
		return defaultResult();
	}

	/**
	 * Returns null rather than an empty list, so callers of getDefaultResult must handle null.
	 */
	protected ArrayList<WYListenterModel> defaultResult() {
        return null;
    }

}
