/*
 * Sends a POST with no parameters through AspxRequest and turns the reply text into an
 * AccountBindModel. buildRequest routes through its Void overload, and parseRawText routes through
 * parseAccountBind.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.AccountBindModel;

import java.util.Map;

import org.json.JSONException;

final class FetchAccountBindTask extends CachedRequest {
    FetchAccountBindTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        // The Void cast selects the typed overload, and only null passes it.
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(327);
        return request;
    }

    @Override
    protected Object parseRawText(String messageName, Map attachment) throws JSONException {
        return parseAccountBind(messageName, attachment);
    }

    protected AccountBindModel parseAccountBind(String messageName, Map attachment) throws JSONException {
        // The model is built straight from the raw text, and any JSONException raised here
        // propagates out of parseRawText.
        return new AccountBindModel(messageName);
    }

    @Override
    protected Void emptyResult() {
        return null;
    }
}
