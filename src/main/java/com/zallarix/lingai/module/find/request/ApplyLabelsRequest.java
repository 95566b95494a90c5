/*
 * Sends a label string to the "showwindow/setapplylbls" text endpoint as a POST. The server's
 * reply is not read. This class overrides three CachedRequest hooks: buildRequest builds the
 * request, parseResponse turns the reply into a result, and getFallback supplies the result used
 * when no parsed reply is available.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.base2.TextRequest;

import java.util.Map;

final class ApplyLabelsRequest extends CachedRequest {

    final String labels;

    ApplyLabelsRequest(String labels) {
        this.labels = labels;
    }

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        TextRequest textRequest = new TextRequest();
        textRequest.setMethod("POST");
        textRequest.sendText("showwindow/setapplylbls");
        // The labels string goes in exactly as it was given to the constructor, in a part named
        // "lbls".
        textRequest.addPart(new TextPart("lbls", labels));
        return textRequest;
    }

    /**
     * The reply body is ignored, so callers only learn whether the call finished.
     */
    protected Void parseResult(String response, Map headers) {
        return null;
    }

    @Override
    protected Object parseResponse(String response, Map headers) {
        return parseResult(response, headers);
    }

    /**
     * The fallback is also null, so success and fallback give callers the same result.
     */
    protected Void fallbackResult() {
        return null;
    }
    @Override
    protected Object getFallback() {
        return fallbackResult();
    }
}
