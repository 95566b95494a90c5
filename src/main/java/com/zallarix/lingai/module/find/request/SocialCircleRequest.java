/*
 * Posts num, flag and time to numbered page 307. It parses the reply as a JSON array of
 * SocialCircleModel. The three values are fixed when the object is built, and getFallback gives
 * null.
 */
package com.zallarix.lingai.module.find.request;

import java.math.BigDecimal;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.SocialCircleModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class SocialCircleRequest extends CachedRequest {

    final int num;
    final int flag;
    final double time;

    SocialCircleRequest(int num, int flag, double time) {

        this.num = num;
        this.flag = flag;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(307);
        // Both integers are sent as decimal text. For example, num 20 is sent as "20".
        aspxRequest.addPart(new TextPart("num", num+""));
        aspxRequest.addPart(new TextPart("flag", flag+""));
        // A double is sent in plain digits, so 5.0 is sent as "5.0" and very large values use no
        // exponent notation.
        aspxRequest.addPart(new TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        return aspxRequest;
    }

    protected ArrayList parseResult(String response, Map headers) throws
            IllegalAccessException, InstantiationException, JSONException {
        // The reply must be a top-level JSON array. Other shapes throw JSONException, which goes
        // to the caller.
        return SocialCircleModel.parseToList(new JSONArray(response),SocialCircleModel.class);
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws
            IllegalAccessException, InstantiationException, JSONException {
        return parseResult(response, headers);
    }

    /**
     * No cache is consulted, so a failed request gives null.
     */
    protected ArrayList fallbackResult() {
        return null;
    }
    @Override
    protected Object getFallback() {
        return fallbackResult();
    }

}
