/*
 * id and kind are posted to page 213 as decimal text, and the reply text is returned unchanged.
 * kind tells the server what sort of item id refers to, so the same id with another kind names a
 * different item.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Marks item id of a kind as chosen or read on the server (a head photo from the history as the
 * current one, a trend as read). Page 213.
 */
final class FetchPageTask extends CachedRequest<Void, String> {
    final int id;
    final int kind;

    FetchPageTask(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(213);
        request.addPart(new HttpRequest2.TextPart("id", id + ""));
        // Both values are sent without any range check here.
        request.addPart(new HttpRequest2.TextPart("kind", kind + ""));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
