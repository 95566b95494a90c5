/*
 * Sends an email address to page 51 and hands back the server's reply unparsed as a String, with
 * no cache.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class EmailBindRequest extends CachedRequest<Void, String> {
    final String email;

    EmailBindRequest(String email) {
        this.email = email;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(51);
        request.addPart(new HttpRequest2.TextPart("email",email));
        return request;
    }
    @Override
    protected String parseResult(String msg, Map map) {
        // The raw reply text is the result as it stands.
        return msg;
    }
    @Override
    protected String parseJsonResult(JSONObject msg, Map map) {
        // A JSON reply is turned back into text and passed through parseResult, so both reply
        // forms yield the same kind of String.
        return parseResult(msg.toString(),map);
    }
    @Override
    protected String loadCachedResult() {
        return null;
    }

}
