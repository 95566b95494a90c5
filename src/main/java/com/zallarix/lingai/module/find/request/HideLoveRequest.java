/*
 * Posts a request to numbered page 316 with no extra parts. The whole reply body is handed to a
 * HideLoveModel. If there is no parsed reply, getFallback gives null.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.HideLoveModel;

import java.util.Map;

import org.json.JSONException;

final class HideLoveRequest extends CachedRequest {

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(316);

        return aspxRequest;
    }

    protected HideLoveModel parseResult(String response, Map headers) throws JSONException {

        // The HideLoveModel constructor receives the raw response text and may throw
        // JSONException, which is passed on to the caller.
        HideLoveModel resultInfo = new HideLoveModel(response);
        return  resultInfo;
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws JSONException {
        return parseResult(response, headers);
    }

    /**
     * Null means no model. Callers must handle a null result.
     */
    protected HideLoveModel fallbackResult() {
        return null;
    }
    @Override
    protected Object getFallback() {
        return fallbackResult();
    }

}
