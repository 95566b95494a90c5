/*
 * Posts the guid given at construction as its single "guid" part and returns the reply as a
 * string. Raw text is passed through unchanged, and a parsed JSON object is turned back into its
 * text form.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class FetchGuidTask extends CachedRequest {
    final String guid;

    FetchGuidTask(String guid) {
        this.guid = guid;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(75);
        request.addPart(new HttpRequest2.TextPart("guid", guid));
        return request;
    }

    protected String parseRawText(String messageName, Map attachment) {
        return messageName;
    }

    protected String parseJson(JSONObject result, Map attachment) {
        // JSONObject.toString gives compact JSON text, so a reply handled as JSON still reaches
        // the caller as a string, the same as on the raw-text path.
        return result.toString();
    }

    @Override
    protected String emptyResult() {
        return null;
    }
}
