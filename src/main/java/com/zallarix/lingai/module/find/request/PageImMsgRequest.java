/*
 * Loads messages exchanged with user toUid from the "cons" page with act pageimmsg and parses each
 * entry into a WYPageimmsgModel. The account token is taken from the application when the request
 * is built, followed by act, plat, an optional starttime and touser. The reply must carry code 1
 * or 1000 before the inherited parseJson runs. parseMessageList expects the text to be a JSON
 * array.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYPageimmsgModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PageImMsgRequest extends CachedRequest<Void, ArrayList<WYPageimmsgModel>> {

	/**
	 * Must not be null, because buildRequest calls equals on it and null would throw
	 * NullPointerException. Use "-1" to send no start time.
	 */
	final String startTime;
	final int toUid;

	PageImMsgRequest(String startTime, int toUid) {
        super();

		this.startTime = startTime;
		this.toUid = toUid;
    }

	@Override
	protected HttpRequest2 buildRequest(Void input) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("cons");

		request.addPart(new TextPart("token", LingAiApplication.getInstance2().getAccount().getWytoken()));
		request.addPart(new TextPart("act", "pageimmsg"));
		request.addPart(new TextPart("plat", "f025"));
		// "-1" means no start time is sent
		if(!startTime.equals("-1")) {
			request.addPart(new TextPart("starttime", startTime));
		}
		// toUid is sent under the field name "touser" as decimal text, so 17 becomes "17".
		request.addPart(new TextPart("touser", "" + toUid));

        return request;
	}

	@Override
	protected ArrayList<WYPageimmsgModel> parseResponse(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
		return parseMessageList(text, headers);
	}

	protected ArrayList<WYPageimmsgModel> parseMessageList(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
		// new JSONArray throws JSONException unless the whole text is a JSON array.
		JSONArray jsonArray = new JSONArray(text);
		ArrayList<WYPageimmsgModel> WYPageimmsgModels = WYPageimmsgModel.parseToList(jsonArray, WYPageimmsgModel.class);
		return WYPageimmsgModels;
	}

	@Override
	protected ArrayList<WYPageimmsgModel> generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		return checkCodeAndParse(text, headers);
	}

	protected ArrayList<WYPageimmsgModel> checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		JSONObject json = new JSONObject(text);
		// Example: {"code":1000} becomes code 1 and goes to parseJson. {"code":2,"msg":"m"} throws
		// ApiException(2, "m"), and a missing "msg" gives an empty message.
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
			return (ArrayList<WYPageimmsgModel>) parseJson(json, (Map) headers);
		}
	}

	@Override
	protected ArrayList<WYPageimmsgModel> getDefaultResult() {
		return defaultResult();
	}

	/**
	 * The default result is null, not an empty list.
	 */
	protected ArrayList<WYPageimmsgModel> defaultResult() {
        return null;
    }

}
