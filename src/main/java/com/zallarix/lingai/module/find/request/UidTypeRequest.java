/*
 * Posts uid and type to numbered page 212 and produces no result value. It overrides parseResponse
 * and parseJson, and both return null. getFallback also returns null.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class UidTypeRequest extends CachedRequest {

    final int uid;
    final int type;


    UidTypeRequest(int uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(212);
        // Both integers are sent as decimal text. For example, uid 7 and type 2 are sent as "7"
        // and "2".
        aspxRequest.addPart(new TextPart("uid", uid+""));
        aspxRequest.addPart(new TextPart("type", type+""));

        return aspxRequest;
    }

    /**
     * The reply text is ignored.
     */
    protected Void parseResult(String response, Map headers) {
        return null;
    }

    @Override
    protected Object parseResponse(String response, Map headers) {
        return parseResult(response, headers);
    }


    protected Void fallbackResult() {
        return null;
    }
    @Override
    protected Object getFallback() {
        return fallbackResult();
    }


    /**
     * A reply handed over as a JSON object is ignored as well, so every result path of this class
     * gives null.
     */
    protected Void parseJsonResult(JSONObject json, Map headers) {
        return null;
    }
    @Override
    protected Object parseJson(JSONObject json, Map headers) {
        return parseJsonResult(json, headers);
    }

}
