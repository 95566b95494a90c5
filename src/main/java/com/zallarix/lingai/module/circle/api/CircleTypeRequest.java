/*
 * Posts a guid and an integer type to server page 259 and yields no data. parseResponse, parseJson
 * and getDefaultResult each forward to a protected helper that returns null. Whichever path
 * CachedRequest takes, the caller receives null, so only the request's success or failure matters.
 */
package com.zallarix.lingai.module.circle.api;

import java.util.Map;

import org.json.JSONObject;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lib.http.HttpRequest2;

final class CircleTypeRequest extends CachedRequest<Void, Void> {

    final String guid;
    final int type;

    CircleTypeRequest(String guid, int type) {
        this.guid = guid;
        this.type = type;
    }

    @Override
    protected HttpRequest2 buildRequest(Void dummy) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(259);

        // The guid is added exactly as given, while type is converted to decimal text.
        request.addPart(new HttpRequest2.TextPart("guid", guid));
        request.addPart(new HttpRequest2.TextPart("type", type + ""));
        return request;
    }

    @Override
    protected Void parseResponse(String responseData, Map headers) {
        return parseString(responseData);
    }

    /**
     * String replies are ignored and map to null.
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
