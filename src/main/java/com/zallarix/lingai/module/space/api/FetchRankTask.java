/*
 * prtype and uid are posted to page 301 as decimal text, along with words as given, and the reply
 * text is returned unchanged. All three are fixed at construction, so every present sent needs a
 * new task.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Sends a present of type prtype to user uid, with words as the card's message. Page 301.
 */
final class FetchRankTask extends CachedRequest<Void, String> {
    final int prtype;
    final int uid;
    final String words;

    FetchRankTask(int prtype, int uid, String words) {
        this.prtype = prtype;
        this.uid = uid;
        this.words = words;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(301);
        request.addPart(new HttpRequest2.TextPart("prtype", prtype + ""));
        request.addPart(new HttpRequest2.TextPart("uid", uid + ""));
        // The card text goes as given; the task does no trimming or length check.
        request.addPart(new HttpRequest2.TextPart("words", words));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
