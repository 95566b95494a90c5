/*
 * Requests one page of voices for user uid from the "voice" page with act personvoice and turns
 * the reply into WYPersonvoiceModel objects. The caller passes the token, so nothing is read from
 * the application account. Each request sends pub as "-1", the page number, and time only when it
 * is non-null. Success requires code 1 or 1000, after which the inherited parseJson produces the
 * list.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYPersonvoiceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PersonVoiceListRequest extends CachedRequest<Void, ArrayList<WYPersonvoiceModel>> {

	final String token;
	/**
	 * Unlike other uid fields beside it, this one is a String and is sent unchanged.
	 */
	final String uid;
	/**
	 * Sent as decimal text with no range check, so 0 or a negative value reaches the server as is.
	 */
	final int page;
	final String time;

	PersonVoiceListRequest(String token, String uid, int page, String time) {
        super();

		this.token = token;
		this.uid = uid;
		this.page = page;
		this.time = time;
    }

	@Override
	protected HttpRequest2 buildRequest(Void input) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("voice");

		request.addPart(new TextPart("token", token));
		request.addPart(new TextPart("act", "personvoice"));
		request.addPart(new TextPart("plat", "f025"));
		request.addPart(new TextPart("uid", uid));
		// pub is fixed at "-1" for every request of this class and is not taken from a field.
		request.addPart(new TextPart("pub", "-1"));
		request.addPart(new TextPart("page", "" + page));
        // A null time omits the "time" field rather than sending an empty value.
        if (time != null) {
            request.addPart(new TextPart("time", String.valueOf(time)));
        }

        return request;
	}

	@Override
	protected ArrayList<WYPersonvoiceModel> parseResponse(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
		return parsePersonVoiceList(text, headers);
	}

	protected ArrayList<WYPersonvoiceModel> parsePersonVoiceList(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
		// new JSONArray throws JSONException unless the text is a JSON array.
		JSONArray jsonArray = new JSONArray(text);
		ArrayList<WYPersonvoiceModel> WYPersonvoiceModels = WYPersonvoiceModel.parseToList(jsonArray, WYPersonvoiceModel.class);
		return WYPersonvoiceModels;
	}

	@Override
	protected ArrayList<WYPersonvoiceModel> generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		return checkCodeAndParse(text, headers);
	}

	protected ArrayList<WYPersonvoiceModel> checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		JSONObject json = new JSONObject(text);
		// A missing or non-numeric "code" reads as 0 and throws ApiException(0, ""). Code 1000 is
		// mapped to 1 and reaches parseJson.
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
			return (ArrayList<WYPersonvoiceModel>) parseJson(json, (Map) headers);
		}
	}

	@Override
	protected ArrayList<WYPersonvoiceModel> getDefaultResult() {
		return defaultResult();
	}

	/**
	 * Returns null, so the default result holds no list at all.
	 */
	protected ArrayList<WYPersonvoiceModel> defaultResult() {
        return null;
    }

}
