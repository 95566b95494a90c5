/*
 * Posts a request to numbered page 410 with no extra parts. It hands the whole reply to a
 * WeiYuLoginModel. getFallback gives null, so a failed request yields no model.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WeiYuLoginModel;

import java.util.Map;

import org.json.JSONException;

final class WeiYuLoginRequest  extends CachedRequest {
    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(410);

        return aspxRequest;
    }

    protected WeiYuLoginModel parseResult(String response, Map headers) throws
            JSONException {

        // The raw reply text goes to the WeiYuLoginModel constructor. Any JSONException it throws
        // is passed on to the caller.
        return new WeiYuLoginModel(response);
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws JSONException {
        return parseResult(response, headers);
    }

    /**
     * No cached data is used. Callers must expect null when the live request gives no result.
     */
    protected WeiYuLoginModel fallbackResult() {
        return null;
    }

    @Override
    protected Object getFallback() {
        return fallbackResult();
    }
}
