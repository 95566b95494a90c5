/*
 * Sends a POST with no parameters, built on AspxRequest, and returns the reply text as is, with
 * null as the empty result.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class ClearSpaceTask extends CachedRequest {

    ClearSpaceTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        // Casting to Void binds this call to the overload below rather than back to itself, so
        // only a null params gets past the cast.
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(350);
        return request;
    }

    protected String parseRawText(String messageName, Map attachment) {
        return messageName;
    }

    @Override
    protected String emptyResult() {
        return null;
    }
}
