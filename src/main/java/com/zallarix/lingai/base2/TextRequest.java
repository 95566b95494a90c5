/*
 * Request against the API URL whose address ends with the given text.
 */
package com.zallarix.lingai.base2;

import android.util.Log;

public class TextRequest extends BaseRequest {

	protected String text;

	public TextRequest() {
		setApiPath(ServerSwitch.environment.getApiUrl());
	}

	public void sendText(String msg) {
		text = msg;
		setUrl(apiPath + msg);
		Log.i("netlog",buildUrl());
	}
}
