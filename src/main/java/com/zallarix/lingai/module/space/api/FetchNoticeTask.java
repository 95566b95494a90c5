/*
 * buildRequest posts to page 320 with no parts of its own, and parseResult returns the reply text
 * unchanged. Callers therefore have to tell the "{}" case apart from a real tip themselves.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Loads the tip about the account's voice introduction; "{}" when there is none. Page 320.
 */
final class FetchNoticeTask extends CachedRequest<Void, String> {
    FetchNoticeTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(320);
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
