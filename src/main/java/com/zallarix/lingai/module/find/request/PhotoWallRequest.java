/*
 * Posts a request to numbered page 352 with a fixed part "on" set to "1". The reply is turned into
 * a PhotoWallModel. getFallback gives null when there is no parsed reply.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.PhotoWallModel;

import java.util.Map;

import org.json.JSONException;

final class PhotoWallRequest extends CachedRequest {

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(352);
        // The value is the literal string "1" and is the same on every call.
        aspxRequest.addPart(new TextPart("on","1"));
        return aspxRequest;
    }

    protected PhotoWallModel parseResult(String response, Map headers) throws
            JSONException {
        // The raw response text is passed to the PhotoWallModel constructor. Any JSONException it
        // throws goes to the caller.
        return new PhotoWallModel(response);
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws JSONException {
        return parseResult(response, headers);
    }

    /**
     * There is no cache read here, so a failed request gives null.
     */
    protected PhotoWallModel fallbackResult() {
        return null;
    }

    @Override
    protected Object getFallback() {
        return fallbackResult();
    }
}
