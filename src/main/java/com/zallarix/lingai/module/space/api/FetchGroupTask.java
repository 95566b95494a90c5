/*
 * The three constructor values are posted to page 221 as the text parts type, id and tel.
 * parseResult returns the reply text unchanged for the caller to read. The fields are fixed at
 * construction, so each lookup needs a new task.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Looks a mobile number up among the users of a type. Page 221.
 */
final class FetchGroupTask extends CachedRequest<Void, String> {
    final int subType;
    final int quoteId;
    final String mobileNum;

    FetchGroupTask(int subType, int quoteId, String mobileNum) {
        this.subType = subType;
        this.quoteId = quoteId;
        this.mobileNum = mobileNum;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(221);
        request.addPart(new HttpRequest2.TextPart("type", subType + ""));
        request.addPart(new HttpRequest2.TextPart("id", quoteId + ""));
        // mobileNum is sent as given, with no trimming or format check here.
        request.addPart(new HttpRequest2.TextPart("tel", mobileNum));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
