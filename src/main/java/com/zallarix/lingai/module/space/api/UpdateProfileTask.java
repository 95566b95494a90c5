/*
 * account and password are posted to page 52 under the names email and password, and the reply
 * text is returned unchanged. Both go as plain text parts exactly as given, and the task does no
 * format check on either.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Binds a pass account (e-mail and password) to this account. Page 52.
 */
final class UpdateProfileTask extends CachedRequest<Void, String> {
    final String account;
    final String password;
    final String extra;

    UpdateProfileTask(String account, String password, String extra) {
        this.account = account;
        this.password = password;
        this.extra = extra;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(52);
        // The pass account is sent under the name email, so it is expected to be the e-mail
        // address.
        request.addPart(new HttpRequest2.TextPart("email", account));
        request.addPart(new HttpRequest2.TextPart("password", password));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
