/*
 * Sends a logout POST to page 26 carrying the device id from Dimens.DeviceId, then ends the
 * account's local session when the task completes. Both parse hooks return null, so the outcome
 * reaches the listener only through onComplete. That method casts its argument to HttpResponse2
 * and runs clearLoginState, which ends by calling the base onComplete. The account is the one
 * captured when the task was built; it is not looked up again at completion.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.net.SocketStateException;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.stats.Analytics;

import java.util.Map;

final class LogoutTask extends CachedRequest {
	final Account account;

	LogoutTask(Account account2) {
		this.account = account2;
	}

	@Override
	protected HttpRequest2 buildRequest(Object params) {
		return buildLogoutRequest((Void) params);
	}

	protected HttpRequest2 buildLogoutRequest(Void nullResult) {
		AspxRequest request = new AspxRequest();
		request.setMethod("POST");
		request.loadPage(26);
		request.addPart(new TextPart("dvn",
				Dimens.DeviceId.get()));
		return request;
	}

	@Override
	protected Object parseResponse(String rawData, Map parcel) {
		return parseLogoutText(rawData, parcel);
	}

	@Override
	protected Object parseErrorResponse(String json, Map parcel) {
		return parseLogoutResult(json, parcel);
	}

	// Closes the socket of the account and, if it is the current one, forgets the saved login.
	public void clearLoginState(HttpResponse2 response) {
		try {
			if (this.account != null
					&& this.account.getSocketClient() != null) {
				// stop runs before close; if either throws SocketStateException, the lines after
				// it inside the try do not run.
				account.getSocketClient().stop();
				account.getSocketClient().close();
				account.setSocketClient(null);
			}
		} catch (SocketStateException e) {
			e.printStackTrace();
		}
		// This is an identity comparison: the saved login keys are removed only when the captured
		// account is still the application's current account. Analytics.reset runs either way.
		if (this.account == LingAiApplication.getAccount()) {
			LingAiApplication.getInstance().setAccount(account);
			SharedPrefs.remove("lastLoginAccount");
			SharedPrefs.remove("lastLoginAccountMail");
		}
		Analytics.reset();
		super.onComplete(response);
	}

	protected String parseLogoutText(String rawData, Map parcel) {
		return null;
	}

	protected String parseLogoutResult(String json, Map parcel) {
		return null;
	}

	@Override
	protected Object defaultResult() {
		return nullLogoutResult();
	}

	protected String nullLogoutResult() {
		return null;
	}

	@Override
	public void onComplete(Object o) {
		clearLoginState((HttpResponse2) o);
	}
}
