/*
 * Common HTTP request of the app: every instance sends the version code, the device kind and a
 * user agent string as parameters, and when authenticated also sends the account token as part t.
 * The user agent is built once, when the class is first initialized, so the application instance
 * and its version fields must already exist by then.
 */
package com.zallarix.lingai.base2;

import android.content.pm.PackageManager;
import android.os.Build;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.util.Md5Util;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.module.common.model.Account;

public class BaseRequest extends HttpRequest2 {

	protected String apiPath;

	/**
	 * Its initializer runs before the constructor body, so it is already true when the constructor
	 * calls addAuthToken.
	 */
	protected boolean autoLogin = true;

	private static String userAgent;

	public BaseRequest() {
		this(true);
	}

	public BaseRequest(boolean authentication) {
		putParam("versionCode", "" + LingAiApplication.getInstance2().getVersionCode());
		putParam("device", "Android");
		putParam("User-Agent", userAgent);

		if (authentication) {
			addAuthToken();
		}
	}

	public void setApiPath(String path) {
		apiPath = path;
	}

	/**
	 * getAccount may load the account and open its socket on the first call; with no account or no
	 * token, nothing is added.
	 */
	public void addAuthToken() {
		if (autoLogin) {
			Account account = LingAiApplication.getAccount();
			if (account != null) {
				String token = account.getToken();
				if (token != null) {
					addPart(new TextPart("t", token));
				}
			}
		}
	}

	public String getApiPath() {
		return apiPath;
	}

	static {
		// Format: lingai/versionName/Android/OS release/model/device id/lowercase MD5 of the first
		// signing certificate's char string.
		StringBuilder builder = new StringBuilder();

		LingAiApplication application = LingAiApplication.getInstance2();
		builder.append("lingai").append('/').append(application.getVersionName()).append("/Android")
				.append('/').append(Build.VERSION.RELEASE).append('/').append(Build.MODEL).append('/')
				.append(Dimens.DeviceId.getId()).append('/')
				.append(Md5Util.md5(application.getPackageInfo3(PackageManager.GET_SIGNATURES).signatures[0].toCharsString()).toLowerCase());
		userAgent = builder.toString();
	}
}
