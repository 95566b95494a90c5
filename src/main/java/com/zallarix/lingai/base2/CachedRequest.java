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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CachedRequest extends BaseTextTask {

	protected String message = null;
	protected String cacheTag = null;

	protected abstract Object parseResponse(String data, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException;

	protected Object parseJson(JSONObject obj, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		message = obj.getString("msg");

		return parseResponse(message, cache);
	}

	protected void handleResult(HttpResponse2 response) {
	}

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
	protected Object parseText(String data, Map cache) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
		JSONObject obj = new JSONObject(data);

		int code = obj.getInt("code");
		if (code == 1) {
			return parseJson(obj, cache);
		} else if (code == -200) {
			EventBus.getDefault().c(new AppEvent(EventType.SESSION_EXPIRED));

			String message = obj.optString("msg", "");
			throw new ApiException(code, message);
		} else {
			String message = obj.optString("msg", "");
			throw new ApiException(code, message);
		}
	}

	@Override
	protected Object loadCache() {
		return null;
	}

	@Override
	protected void onResult(Object response) {
		handleResult((HttpResponse2) response);
	}

	@Override
	protected void onCacheResult(Object response) {
	}

	protected String buildCacheName() {
		BaseRequest request = (BaseRequest) this.request;

		StringBuilder nameBuilder = new StringBuilder();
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
		ArrayList<TextPart> parts = this.request.getTextParams();
		for (TextPart part : parts) {
			String name = part.getName();
			if (!"t".equals(name) && !"time".equals(name)) {
				nameBuilder.append(name).append(part.getValue());
			}
		}
		return Md5Util.md5(nameBuilder.toString());
	}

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
