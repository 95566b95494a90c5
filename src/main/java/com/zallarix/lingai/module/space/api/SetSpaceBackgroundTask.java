/*
 * Posts a space background setting made of fixed node and settype parts with the caller's data
 * between them. A raw-text reply is returned unchanged, while a reply handled as JSON yields null.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class SetSpaceBackgroundTask extends CachedRequest {
    final String backgroundData;

    SetSpaceBackgroundTask(String backgroundData) {
        this.backgroundData = backgroundData;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(400);
        // Only setdata varies between calls, because the node value "usets/setItem" and the
        // settype value "spacebg" are fixed.
        request.addPart(new HttpRequest2.TextPart("node", "usets/setItem"));
        request.addPart(new HttpRequest2.TextPart("setdata", backgroundData));
        request.addPart(new HttpRequest2.TextPart("settype", "spacebg"));
        return request;
    }

    protected String parseRawText(String messageName, Map attachment) {
        return messageName;
    }

    @Override
    protected String emptyResult() {
        return null;
    }

    protected String parseJson(JSONObject result, Map attachment) {
        // A reply handled as JSON gives null, the same value as emptyResult, so callers cannot
        // tell the two cases apart.
        return null;
    }
}
