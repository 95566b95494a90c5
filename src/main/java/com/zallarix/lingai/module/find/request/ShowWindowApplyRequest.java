/*
 * Posts four values to the "showwindow/applyshow" text endpoint: the app user, sex, labels and
 * prevcheck. It ignores the reply. All four values are fixed in the constructor, and both the
 * parse and the fallback give null.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.base2.TextRequest;

import java.util.Map;

final class ShowWindowApplyRequest extends CachedRequest {

    final int appUser;
    final int sex;
    final String labels;
    final int prevCheck;


    ShowWindowApplyRequest(int appUser, int sex,String labels, int prevCheck) {

        this.appUser = appUser;
        this.sex = sex;
        this.labels = labels;
        this.prevCheck = prevCheck;
    }


    @Override
    protected HttpRequest2 buildRequest(Object param) {
        TextRequest textRequest = new TextRequest();
        textRequest.setMethod("POST");
        textRequest.sendText("showwindow/applyshow");
        // Integers are sent as plain decimal text through string concatenation. For example,
        // appUser 42 is sent as "42", and a negative value keeps its minus sign.
        textRequest.addPart(new TextPart("appuser", appUser+""));
        textRequest.addPart(new TextPart("sex", sex+""));
        // The labels string goes in exactly as it was given.
        textRequest.addPart(new TextPart("labels", labels));
        textRequest.addPart(new TextPart("prevcheck", prevCheck+""));
        return textRequest;
    }

    /**
     * The reply body is discarded. The result is null on both success and fallback.
     */
    protected Void parseResult(String response, Map headers) {
        return null;
    }

    @Override
    protected Object parseResponse(String response, Map headers) {
        return parseResult(response, headers);
    }

    protected Void fallbackResult() {
        return null;
    }
    @Override
    protected Object getFallback() {
        return fallbackResult();
    }
}
