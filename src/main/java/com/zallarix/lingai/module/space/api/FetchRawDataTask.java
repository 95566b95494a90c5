/*
 * Sends a POST with no parameters and returns the reply as a string. Raw text comes back
 * unchanged, and a JSON object is serialized back with toString.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class FetchRawDataTask extends CachedRequest {

    FetchRawDataTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        // Only a null params survives this cast, which routes the call to the Void overload.
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(61);
        return request;
    }

    protected String parseRawText(String messageName, Map attachment) {
        return messageName;
    }

    protected String parseJson(JSONObject result, Map attachment) {
        return result.toString();
    }

    @Override
    protected String emptyResult() {
        return null;
    }
}
