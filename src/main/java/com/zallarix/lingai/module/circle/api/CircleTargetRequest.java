/*
 * Posts a single id to server page 240 and yields no data. parseResponse, parseJson and
 * getDefaultResult each forward to a protected helper, and every helper returns null. Whichever
 * path CachedRequest takes, the caller receives null, so only the request's success or failure
 * matters.
 */
package com.zallarix.lingai.module.circle.api;

import java.util.Map;

import org.json.JSONObject;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lib.http.HttpRequest2;

final class CircleTargetRequest extends CachedRequest<Void, Void> {

    final int id;

    CircleTargetRequest(int id) {
        this.id = id;
    }

    @Override
    protected HttpRequest2 buildRequest(Void dummy) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(240);

        // The id travels as its decimal text, so 42 is sent as "42".
        request.addPart(new HttpRequest2.TextPart("id", id + ""));
        return request;
    }

    @Override
    protected Void parseResponse(String responseData, Map headers) {
        return parseString(responseData);
    }

    /**
     * Ignores the body: a string reply always maps to null.
     */
    protected Void parseString(String responseData) {
        return null;
    }

    @Override
    protected Void parseJson(JSONObject jsonData, Map headers) {
        return parseJsonData(jsonData);
    }

    /**
     * JSON replies are discarded in the same way.
     */
    protected Void parseJsonData(JSONObject jsonData) {
        return null;
    }

    @Override
    protected Void getDefaultResult() {
        return getResultValue();
    }

    protected Void getResultValue() {
        return null;
    }
}
