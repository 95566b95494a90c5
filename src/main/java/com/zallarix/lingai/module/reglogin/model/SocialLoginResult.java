/*
 * Parses a social-login response. code and msg are required, msg holds the account JSON that is
 * handed to Account, and an optional extend text is parsed a second time to read status.
 */
package com.zallarix.lingai.module.reglogin.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLoginResult extends JsonModel {

	private int code;
	private String msg;
	private String extend;
	private Account account;

	private int status;

	public SocialLoginResult(String jsonText) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonText);
		parseJson(jsonObject);
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		code = json.getInt("code");
		// Without extend, status keeps the int default 0; with extend present but no status key it
		// becomes -1, so the two cases stay distinguishable.
		if (json.has("extend")) {
			extend = json.getString("extend");
			JSONObject jsonObject = new JSONObject(extend);
			status = jsonObject.optInt("status", -1);
		}
		msg = json.getString("msg");
		account = new Account(msg);
	}

	/**
	 * @return the account
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the extend
	 */
	public String getExtend() {
		return extend;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}
}
