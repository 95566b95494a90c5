/*
 * Turns a server JSON answer into a task result through a chain of overridable hooks, and keeps
 * answers in per-request cache files. parseText starts the chain: parseResponse19 checks the code,
 * parseAccount records msg, and the msg text flows on until a subclass hook returns a result; if
 * none is overridden, the result is null. The cache name ties a file to the account, the API path,
 * the page or text and the request's text parts, so saveCache and readCache must see the same
 * request state.
 */
package com.zallarix.lingai.base2;

import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.text.BaseTextTask;
import com.zallarix.lib.io.StringFileIo;
import com.zallarix.lib.util.Md5Util;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.storage.FileStorage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API request of the app: In is the task's input, Out its result. Subclasses override one hook
 * of each step under one of several names; each name hands on to the next, so the first one
 * overridden takes the call. Steps: the answer's text, its JSON object, its "msg", the result
 * produced before the request or after a failure (a cache or a fallback), and the result saved.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class CachedRequest<In, Out> extends BaseTextTask<In> {

	// This field and the two below all receive the same msg string in parseAccount, before the
	// text chain runs.
	protected String message = null;
	protected String resultMessage, responseBody;
	protected String cacheTag = null;

	// the answer's text
	protected Object parseOrThrow(String data, Map<String, String> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseCode(data, (Map) cache); }
	// The same map object is passed down the whole chain; the raw casts change only its declared
	// type, so a hook cannot rely on the value type its signature names.
	protected Object parseCode(String data, Map<String, Object> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return generateResultByText(data, (Map) cache); }
	protected Object generateResultByText(String data, Map<String, List<String>> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseResponse19(data, cache); }

	// the answer's JSON object
	protected Object parseJson(JSONObject obj, Map<String, String> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseJsonResult(obj, cache); }
	// parseJson(JSONObject, ...) above and parseJson(String, ...) below are overloads, so an
	// override takes whichever step matches its parameter type.
	protected Object parseJsonResult(JSONObject obj, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseJsonResponse(obj, cache); }
	protected Object parseJsonResponse(JSONObject obj, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseAccount(obj, cache); }

	// getString throws JSONException when msg is missing, even on code 1, whereas the error path
	// in parseResponse19 defaults to an empty string.
	protected Object parseAccount(JSONObject obj, Map<String, String> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		message = resultMessage = responseBody = obj.getString("msg");

		return parseResponse(message, (Map) cache);
	}

	// the answer's "msg"
	protected Object parseResponse(String data, Map<String, List<String>> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseResult(data, (Map) cache); }
	protected Object parseResult(String data, Map<String, Object> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseBody(data, (Map) cache); }
	protected Object parseBody(String data, Map<String, String> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseJson(data, cache); }
	protected Object parseJson(String data, Map<String, String> cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseRawText(data, cache); }
	protected Object parseRawText(String data, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseErrorResponse(data, cache); }
	// End of the text chain: if none of these hooks is overridden, a successful answer yields a
	// null result.
	protected Object parseErrorResponse(String data, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return null; }

	// the result produced before the request (with PRODUCE_ON_START) or after a failure
	@Override
	protected Object updateLastWriteTime() { return loadCache(); }
	// loadCache, called from updateLastWriteTime, lands here, and the chain ends in
	// createEmptyBody, which gives null.
	protected Object defaultResult() { return emptyResult(); }
	protected Object emptyResult() { return loadCachedResult(); }
	protected Object loadCachedResult() { return getDefaultResult(); }
	protected Object getDefaultResult() { return getCachedResult(); }
	protected Object getCachedResult() { return getFallback(); }
	protected Object getFallback() { return fallbackResult(); }
	protected Object fallbackResult() { return queryLocal(); }
	protected Object queryLocal() { return loadLocal(); }
	protected Object loadLocal() { return createEmptyBody(); }
	protected Object createEmptyBody() { return null; }

	// the result saved on completion (with SAVE_ON_COMPLETE), the request handled (with HANDLE_ON_*)
	@Override
	protected void onPingComplete(Object response) { saveResult(response); }
	// onResult casts to HttpResponse2, so whatever reaches onPingComplete must be one;
	// handleResult is empty, so saving has no effect until it is overridden.
	protected void saveResult(Object response) { onResult(response); }
	@Override
	protected void processRequest(Object request) { onCacheResult(request); }
	// processRequest ends here through onCacheResult, and this does nothing unless overridden.
	protected void saveRequest(Object request) {}

	@Override
	public void onComplete(Object result) { onComplete((HttpResponse2) result); }
	// super.onComplete is not dispatched back to this class, so the two overloads never call each
	// other in a loop; the Object overload throws ClassCastException for anything other than an
	// HttpResponse2.
	public void onComplete(HttpResponse2 response) { super.onComplete(response); }

	protected void handleResult(HttpResponse2 response) {
	}

	// Null data is skipped, and a write failure is only printed, so callers cannot tell that the
	// file was not written.
	protected void saveCache(String data) {
		if (data != null) {
			File file = new File(FileStorage.getCacheDir(), buildCacheName());
			try {
				StringFileIo.writeText(file, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object parseText(String data, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException { return parseOrThrow(data, cache); }

	// Requires an int code: 1 passes the object on to parseJson, and -200 first posts
	// SESSION_EXPIRED and then throws like any other code. For {"code":5,"msg":"busy"} this throws
	// ApiException(5, "busy"); without msg the message is an empty string, and without code getInt
	// throws JSONException.
	protected Object parseResponse19(String data, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		JSONObject obj = new JSONObject(data);

		int code = obj.getInt("code");
		if (code == 1) {
			return parseJson(obj, cache);
		} else if (code == -200) {
			EventBus.getDefault().post(new AppEvent(EventType.SESSION_EXPIRED));

			String message = obj.optString("msg", "");
			throw new ApiException(code, message);
		} else {
			String message = obj.optString("msg", "");
			throw new ApiException(code, message);
		}
	}

	protected Object loadCache() {
		return defaultResult();
	}

	protected void onResult(Object response) {
		handleResult((HttpResponse2) response);
	}

	protected void onCacheResult(Object response) {
		saveRequest(response);
	}

	// Assumes the task's httpRequest is a BaseRequest. The key joins the account id, the API path,
	// then the page index or text, then each remaining text part as name followed by value, and is
	// hashed with MD5: id 42, path P, page 2 and part q=x give md5("42P2qx"). With no account the
	// id prefix is dropped, and the same parts in another order give another file.
	protected String buildCacheName() {
		BaseRequest request = (BaseRequest) this.httpRequest;

		StringBuilder nameBuilder = new StringBuilder();
		// May trigger the first account load and socket connection.
		Account account = LingAiApplication.getAccount();
		if (account != null) {
			nameBuilder.append(account.getId());
		}

		nameBuilder.append(request.getApiPath());

		if (request instanceof AspxRequest) {
			AspxRequest page = (AspxRequest) request;
			nameBuilder.append(page.pageIndex);
		} else if (request instanceof TextRequest) {
			TextRequest text = (TextRequest) request;
			nameBuilder.append(text.text);
		}

		// the token and timestamp change between calls, so they stay out of the cache key
		ArrayList<TextPart> parts = request.getTextParams();
		for (TextPart part : parts) {
			String name = part.getName();
			if (!"t".equals(name) && !"time".equals(name)) {
				nameBuilder.append(name).append(part.getValue());
			}
		}
		return Md5Util.md5(nameBuilder.toString());
	}

	// Uses the same name as saveCache; any IOException leaves the result null.
	protected String readCache() {
		File file = new File(FileStorage.getCacheDir(), buildCacheName());
		String data = null;
		try {
			data = StringFileIo.readText(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public void onExcept(Exception e) {
		super.onExcept(e);
	}
}
