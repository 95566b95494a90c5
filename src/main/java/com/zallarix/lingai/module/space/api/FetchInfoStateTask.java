/*
 * Posts an int user id and wraps the reply text in an InfoStateModel. parseRawText hands off to
 * parseInfoState, and emptyResult gives null.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.InfoStateModel;

import java.util.Map;

import org.json.JSONException;

final class FetchInfoStateTask extends CachedRequest {
    final int userId;

    FetchInfoStateTask(int userId) {
        this.userId = userId;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(328);
        // Concatenation turns the int id into decimal text, so 1024 is sent as "1024" and a
        // negative id keeps its minus sign.
        request.addPart(new HttpRequest2.TextPart("uid", userId + ""));
        return request;
    }

    @Override
    protected Object parseRawText(String messageName, Map attachment) throws JSONException {
        return parseInfoState(messageName, attachment);
    }

    protected InfoStateModel parseInfoState(String messageName, Map attachment) throws JSONException {
        // No parsing happens here beyond the model constructor, and any JSONException raised here
        // propagates out of parseRawText.
        return new InfoStateModel(messageName);
    }

    @Override
    protected InfoStateModel emptyResult() {
        return null;
    }
}
