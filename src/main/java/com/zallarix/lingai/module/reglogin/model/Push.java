/*
 * Parses the update and configuration message into three groups: the upgrade fields, the
 * thirdPartyLogin object split into sina and qq login entries, and the weburl object split into
 * seven titled link entries. The constructor parses the text into a JSONObject and calls
 * parseJson, which also keeps the whole message text for getMsgStr. Each nested entry is an inner
 * weburlModel or thirdPartyLoginModel that reads its own keys with empty-string defaults. Entries
 * start as empty instances, so when the message lacks a parent object the getters still return
 * non-null models.
 */
package com.zallarix.lingai.module.reglogin.model;

import android.text.TextUtils;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Push extends JsonModel {
	public int must;// 是否需要强制更新 1 表示强制升级
	public String min;// 升级的最低版本号
	public String url;// 要升级的url
	public String thirdPartyLogin;// 第三方socail平台
	public String newest_version;
	public String weburl;

	private String msgStr;

	/**
	 * One titled link entry; title, url and desc each become "" when their key is absent. As a
	 * non-static inner class it can only be created through a Push instance.
	 */
	public class weburlModel extends JsonModel {
		public String title;
		public String url;
		public String desc;

		public weburlModel() {
			super();
		}

		public weburlModel(String jsonText) throws JSONException {
			JSONObject json = new JSONObject(jsonText);
			parseJson(json);
		}

		@Override
		public void parseJson(JSONObject json) throws JSONException {
			super.parseJson(json);
			title = json.optString("title", "");
			url = json.optString("url", "");
			desc = json.optString("desc", "");
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Login endpoints for one social platform, read from appurl, weburl and host, each defaulting
	 * to "".
	 */
	public class thirdPartyLoginModel extends JsonModel {
		public String appurl;
		public String weburl;
		public String host;

		public thirdPartyLoginModel() {
			super();
		}

		public thirdPartyLoginModel(String jsonText) throws JSONException {
			JSONObject json = new JSONObject(jsonText);
			parseJson(json);
		}

		@Override
		public void parseJson(JSONObject json) throws JSONException {
			super.parseJson(json);
			appurl = json.optString("appurl", "");
			weburl = json.optString("weburl", "");
			host = json.optString("host", "");
		}

		public String getAppurl() {
			return appurl;
		}

		public String getWeburl() {
			return weburl;
		}

		public String getHost() {
			return host;
		}
	}

	/**
	 * Created empty when the Push is constructed, so the getters return a model even when
	 * parseJson never replaces it.
	 */
	private thirdPartyLoginModel sina = new thirdPartyLoginModel();
	private thirdPartyLoginModel qq = new thirdPartyLoginModel();
	private weburlModel gameFlag = new weburlModel();
	private weburlModel shareHiddenLove = new weburlModel();
	private weburlModel lingaiProxy = new weburlModel();
	private weburlModel svipProxy = new weburlModel();
	private weburlModel shareDynamicHost = new weburlModel();
	private weburlModel zallarixProxy = new weburlModel();
	private weburlModel sharePostViewHost = new weburlModel();

	public Push(String jsonText) throws JSONException {
		JSONObject json = new JSONObject(jsonText);
		parseJson(json);
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);

		msgStr = json.toString();
		// must falls back to -1 when the key is missing, and min and url fall back to "".
		must = json.optInt("must", -1);
		min = json.optString("min", "");
		url = json.optString("url", "");

		// optString turns a present object into its text, so this non-empty check only tests
		// presence; getJSONObject then fetches the object and throws JSONException if the value is
		// not one. When the sina or qq key is missing, optString gives "", and parsing "" as JSON
		// throws JSONException out of parseJson and the Push constructor.
		thirdPartyLogin = json.optString("thirdPartyLogin", "");
		if (!TextUtils.isEmpty(thirdPartyLogin)) {
			JSONObject tpObject = json.getJSONObject("thirdPartyLogin");
			String jsonObjectStr = tpObject.optString("sina", "");
			sina = new thirdPartyLoginModel(jsonObjectStr);
			jsonObjectStr = tpObject.optString("qq", "");
			qq = new thirdPartyLoginModel(jsonObjectStr);
		}

		newest_version = json.optString("newest_version", "");

		// Same pattern as thirdPartyLogin: each of the seven keys must hold an object or its JSON
		// text, or that entry's constructor throws JSONException. Entries are built in order, so a
		// failure leaves the earlier entries replaced and the later ones unchanged.
		weburl = json.optString("weburl", "");
		if (!TextUtils.isEmpty(weburl)) {
			JSONObject urlJson = json.getJSONObject("weburl");
			String jsonObjectStr = urlJson.optString("gameFlag", "");
			gameFlag = new weburlModel(jsonObjectStr);

			jsonObjectStr = urlJson.optString("shareHiddenLove", "");
			shareHiddenLove = new weburlModel(jsonObjectStr);

			jsonObjectStr = urlJson.optString("lingaiProxy", "");
			lingaiProxy = new weburlModel(jsonObjectStr);

			jsonObjectStr = urlJson.optString("svipProxy", "");
			svipProxy = new weburlModel(jsonObjectStr);

			jsonObjectStr = urlJson.optString("shareDynamicHost", "");
			shareDynamicHost = new weburlModel(jsonObjectStr);

			jsonObjectStr = urlJson.optString("zallarixProxy", "");
			zallarixProxy = new weburlModel(jsonObjectStr);

			jsonObjectStr = urlJson.optString("sharePostViewHost", "");
			sharePostViewHost = new weburlModel(jsonObjectStr);
		}
	}

	public thirdPartyLoginModel getSina() {
		return sina;
	}

	public thirdPartyLoginModel getQq() {
		return qq;
	}

	public weburlModel getGameFlag() {
		return gameFlag;
	}

	public weburlModel getShareHiddenLove() {
		return shareHiddenLove;
	}

	public weburlModel getLingaiProxy() {
		return lingaiProxy;
	}

	public weburlModel getSvipProxy() {
		return svipProxy;
	}

	public weburlModel getShareDynamicHost() {
		return shareDynamicHost;
	}

	public weburlModel getZallarixProxy() {
		return zallarixProxy;
	}

	public weburlModel getSharePostViewHost() {
		return sharePostViewHost;
	}

	public String getMsgStr() {
		return msgStr;
	}

	public String getUrl() {
		return url;
	}
}
