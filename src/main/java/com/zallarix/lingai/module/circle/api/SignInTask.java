/*
 * Sends the sign-in POST and turns the reply into a SignInModel; loadLocal returns null, so
 * nothing is served from a local copy.
 */
package com.zallarix.lingai.module.circle.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.circle.model.SignInModel;

import java.util.Map;

import org.json.JSONException;

final class SignInTask extends CachedRequest {
    final int signInFlag;

    SignInTask(int flag) {
        signInFlag = flag;
    }

    @Override
    protected HttpRequest2 buildRequest(Object content) {
        return buildRequest((Void) content);
    }

    protected HttpRequest2 buildRequest(Void content) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(398);
        // Only flag 1 adds the on part; any other value sends the request with no form parts.
        if (signInFlag == 1) {
            request.addPart(new HttpRequest2.TextPart("on", "" + signInFlag));
        }
        return request;
    }

    @Override
    protected Object parseResponse(String body, Map headers) throws JSONException {
        return parseSignIn(body, headers);
    }

    /**
     * SignInModel takes the raw string, and a JSONException from it propagates out of
     * parseResponse.
     */
    protected SignInModel parseSignIn(String response, Map headers) throws JSONException {
        SignInModel model = new SignInModel(response);
        return model;
    }

    @Override
    protected SignInModel loadLocal() {
        return null;
    }
}
