/*
 * HTTP GET that sends the given id as the uid query part to page 359. The response body is handed
 * back as plain text without parsing, and an empty response yields null.
 */
package com.zallarix.lingai.module.session.chat.request;

import java.util.Map;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

final class UserInfoTask extends CachedRequest<Void, Object>  {
    final int userId;
    UserInfoTask(int id) {
        userId = id;
    }
    @Override
    protected HttpRequest2 buildRequest(Void param) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(359);
        request.addPart(new TextPart("uid", userId + ""));
        return request;
    }

    /**
     * Returns the body untouched, so any parsing is left to whoever receives the result.
     */
    @Override
    protected String parseBody(String s, Map map) {
        return s;
    }

    @Override
    protected String emptyResult() {
        return null;
    }

}
