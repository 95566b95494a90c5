/*
 * Posts a key in part "s" and an item string in part "list" to numbered page 317. It reads a count
 * back from the reply. Both values are fixed when the object is built.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ListSubmitRequest extends CachedRequest {

    final String key;
    final String items;
    ListSubmitRequest(String key, String items) {
        this.key = key;
        this.items = items;
    }
    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(317);
        aspxRequest.addPart(new TextPart("s", key));
        aspxRequest.addPart(new TextPart("list", items));

        return aspxRequest;
    }

    // Only a JSON object response carries a count; anything else yields -1
    protected Integer parseCount(String response, Map headers) throws JSONException {


        int num = -1;
        // Only the first character is checked to decide whether the reply is a JSON object. For
        // example, {"num":3} gives 3, {} gives -1, and a reply starting with '[' gives -1 without
        // being parsed.
        if (response.charAt(0) == '{') {
            JSONObject json = new JSONObject(response);
            num = json.optInt("num", -1);
        }



        return num;
    }
    @Override
    protected Object parseResponse(String response, Map headers) throws JSONException {
        return parseCount(response, headers);
    }
    /**
     * The fallback is null rather than -1, so a caller can tell a missing result apart from a
     * reply that carried no count.
     */
    protected Integer fallbackResult() {
        return null;
    }
    @Override
    protected Object getFallback() {
        return fallbackResult();
    }


}
