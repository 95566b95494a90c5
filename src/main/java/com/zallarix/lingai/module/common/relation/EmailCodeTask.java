/*
 * Posts an email address to page 8 and returns the raw response body as the result, logging it at
 * verbose level on the way; getCachedEmailResult always yields null.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class EmailCodeTask extends CachedRequest{
    final String email;

    EmailCodeTask(String email) {
        this.email = email;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(8);
        request.addPart(new HttpRequest2.TextPart("email", email));
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) {
        return parseEmailResult(body, header);
    }

    /**
     * The body is passed through unchanged, so callers receive the server's text as it came.
     */
    protected String parseEmailResult(String body, Map<String, String> header){
        LogHelper.verbose("generateResultByMsg", body);
        return body;
    }

    @Override
    protected Object getCachedResult() {
        return getCachedEmailResult();
    }

    protected String getCachedEmailResult(){
        return null;
    }
}
