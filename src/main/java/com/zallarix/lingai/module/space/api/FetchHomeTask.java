/*
 * buildRequest posts to page 214 with no parts of its own, so nothing on the client names whose
 * code is wanted. parseResult returns the reply text unchanged.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Loads the account's recovery code; msg is the code. Page 214.
 */
final class FetchHomeTask extends CachedRequest<Void, String> {
    FetchHomeTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(214);
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
