/*
 * Posts a guid to page 55 and backs the launcher's fetchGuid call. Every result hook returns null:
 * text parsing, JSON parsing and the cache lookup. The task therefore yields no parsed value from
 * the response.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class GuidTask extends CachedRequest{
    final String guid;

    GuidTask(String guid) {
        this.guid = guid;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(55);
        request.addPart(new HttpRequest2.TextPart("guid", guid));
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) {
        return parseGuidResult(body, header);
    }

    /**
     * The JSON path is overridden as well as the text path, so neither one produces a result
     * object.
     */
    @Override
    protected Object parseJson(JSONObject object, Map header) {
        return parseJsonResult(object, header);
    }

    protected Void parseJsonResult(JSONObject object, Map header) {
        return null;
    }

    @Override
    protected Object getCachedResult() {
        return getCachedGuid();
    }

    protected Void getCachedGuid(){
        return null;
    }

    /**
     * The body arrives as uidStr and is not read.
     */
    protected Void parseGuidResult(String uidStr, Map<String, String> header) {
        return null;
    }
}
