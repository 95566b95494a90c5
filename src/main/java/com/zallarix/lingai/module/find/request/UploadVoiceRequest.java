/*
 * Uploads a voice file to the "voice" page with act upvoice, together with its type, target id,
 * length, title, optional description and pub value. The file itself is attached as a FilePart
 * under "data". buildRequest reads the account token from the application and logs the path and
 * numeric parameters. On code 1 or 1000 the inherited parseJson produces the String result, and
 * parseRaw hands back the response text unchanged.
 */
package com.zallarix.lingai.module.find.request;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.FilePart;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadVoiceRequest extends CachedRequest<Void, String> {

	final int voiceType;
	final int forId;
	final int voiceLength;
	final String title;
	final String desc;
	final int pub;
	final String filePath;

	/**
	 * Unlike the other constructors here, this one has no explicit super() call. Java still runs
	 * the superclass's no-argument constructor implicitly.
	 */
	UploadVoiceRequest(int voiceType, int forId, int voiceLength, String title, String desc, int pub, String filePath) {
		this.voiceType = voiceType;
		this.forId = forId;
		this.voiceLength = voiceLength;
		this.title = title;
		this.desc = desc;
		this.pub = pub;
		this.filePath = filePath;
	}

	@Override
	protected HttpRequest2 buildRequest(Void input) {
		AspxPageRequest request = new AspxPageRequest(false);
		
		request.setMethod("POST");
		request.loadPage("voice");

		request.addPart(new TextPart("act", "upvoice"));
		request.addPart(new TextPart("plat", "f025"));
		// Numeric fields are sent as decimal text; for example, voiceLength 12 becomes vlong "12".
		request.addPart(new TextPart("vtype", "" + voiceType));
		request.addPart(new TextPart("token", LingAiApplication.getInstance2().getAccount().getWytoken()));
		request.addPart(new TextPart("forid", "" + forId));
		request.addPart(new TextPart("vlong", "" + voiceLength));
		// "" + title turns a null title into the text "null", so the "title" field is always sent.
		request.addPart(new TextPart("title", "" + title));
		// TextUtils.isEmpty is true for both null and "", so either value leaves the "desc" field
		// out.
		if(!TextUtils.isEmpty(desc)) {
			request.addPart(new TextPart("desc", desc));
		}
 
		request.addPart(new TextPart("pub", "" + pub));
		// filePath is passed as given; this method does not check whether the file exists.
		request.addPart(new FilePart("data", filePath));

		// These log lines leave out the query, and so the account token.
		LogHelper.info("lxq", "page=voice act=upvoice");
		LogHelper.info("lxq", "flie=" + filePath);
		LogHelper.info("lxq", "params= vtype=" + voiceType + " forid=" + forId + " vlong=" + voiceLength + " pub=" + pub);
		return request;
	}

	@Override
	protected String parseResponse(String text, Map<String, List<String>> headers) {
		return parseRaw(text, headers);
	}

	protected String parseRaw(String text, Map<String, List<String>> headers) {
		return text;
	}

	@Override
	protected String generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		return checkCodeAndParse(text, headers);
	}

	protected String checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		JSONObject json = new JSONObject(text);
		// A missing "code" reads as 0 and throws ApiException(0, ""). Code 1000 becomes 1, and the
		// reply goes to parseJson.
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
			return (String) parseJson(json, (Map) headers);
		}
	}

	@Override
	protected String getDefaultResult() {
		return defaultResult();
	}

	/**
	 * The default result is null, not an empty string.
	 */
	protected String defaultResult() {
		return null;
	}

}
