/*
 * Posts the target userId to page 220 under the name uid, and returns the reply text unchanged.
 * The id is held as a String, unlike the int uid of the other tasks, so it is sent without any
 * conversion.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Likes a user's voice introduction. Page 220.
 */
final class FetchProfileTask extends CachedRequest<Void, String> {
    final String userId;

    FetchProfileTask(String userId) {
        this.userId = userId;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(220);
        request.addPart(new HttpRequest2.TextPart("uid", userId));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
