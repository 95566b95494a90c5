/*
 * guid is posted to page 303 as given and flag as decimal text, and the reply text is returned
 * unchanged. One task covers both showing and hiding, with only the flag differing between them.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Shows a received present (guid) on the account's space, or hides it with flag 0. Page 303.
 */
final class FetchTagTask extends CachedRequest<Void, String> {
    final String guid;
    final int flag;

    FetchTagTask(String guid, int flag) {
        this.guid = guid;
        this.flag = flag;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(303);
        request.addPart(new HttpRequest2.TextPart("guid", guid));
        // Every flag other than 0 is passed on untouched, e.g. 1 or 2 reach the server as "1" or
        // "2".
        request.addPart(new HttpRequest2.TextPart("flag", flag + ""));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
