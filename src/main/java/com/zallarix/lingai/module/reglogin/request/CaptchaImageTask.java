/*
 * Sends captchaKey as a file part named "img" in a POST to page 5 and returns the response body
 * unchanged as a String, with null as the default result. Each CachedRequest hook hands off to a
 * typed helper, and RegLoginTaskLauncher.startCaptchaTask creates the task and runs it on the
 * primary executor.
 */
package com.zallarix.lingai.module.reglogin.request;

import java.util.Map;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.FilePart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

final class CaptchaImageTask extends CachedRequest {
    final String captchaKey;

    CaptchaImageTask(String str) {
        this.captchaKey = str;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        // The cast to Void lets only a null params through; any other object throws
        // ClassCastException.
        return buildCaptchaRequest((Void) params);
    }

    protected HttpRequest2 buildCaptchaRequest(Void nullResult) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(5);
        request.addPart(new FilePart("img", captchaKey));
        return request;
    }

    @Override
    protected Object parseResponse(String rawData, Map parcel) {
        return parseCaptchaText(rawData, parcel);
    }

    protected String parseCaptchaText(String rawData, Map parcel) {
        return rawData;
    }

    @Override
    protected Object defaultResult() {
        return nullCaptchaResult();
    }

    protected String nullCaptchaResult() {
        return null;
    }
}
