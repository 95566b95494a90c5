/*
 * Posts a type number to page 282 and returns the response body as plain text; the cache lookup
 * always yields null.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

public class TypeInfoTask extends CachedRequest {

    private int type;

    public TypeInfoTask(int type) {
        this.type = type;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(282);
        // The int is sent as text, so type 3 goes out as "3".
        request.addPart(new HttpRequest2.TextPart("type", "" + type));
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) {
        return parseType(body, header);
    }

    /**
     * No parsing is done; callers work with the raw string.
     */
    protected String parseType(String body, Map<String, String> header) {
        return body;
    }

    @Override
    protected Object getCachedResult() {
        return getCachedType();
    }

    protected Void getCachedType() {
        return null;
    }
}
