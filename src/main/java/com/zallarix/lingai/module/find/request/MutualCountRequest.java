/*
 * Reads one mutual count for a guid from page 55. The reply object's mutual field is returned as
 * an Integer, falling back to 0 when the field is absent or not numeric.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lib.http.HttpRequest2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 mutual 值
 */ 
final class MutualCountRequest extends CachedRequest<Void, Integer> {
    final String guid;

    MutualCountRequest( String guid) {
        this.guid = guid;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(55);
        request.addPart(new HttpRequest2.TextPart("guid", guid));


        return request;
    }

    @Override protected Integer parseBody(String body, Map<String, String> headers)
                                                        throws JSONException{
        JSONObject json = new JSONObject(body);
        // So 0 can mean a real zero or a missing field; only defaultResult yields null.
        return json.optInt("mutual", 0);
    }

    @Override protected Integer defaultResult() {
        return null;
    }
}
