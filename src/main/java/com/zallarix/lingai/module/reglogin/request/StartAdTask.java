/*
 * Fetches the start-up ad by posting to page 281 with model "android" and clientkey "startad",
 * then turns the response text into a StartAd. Null is the default result. Unlike the other tasks
 * here, the AspxRequest is built with false. A JSONException from the StartAd constructor
 * propagates out of parseResponse.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.reglogin.model.StartAd;

import java.util.Map;

import org.json.JSONException;

final class StartAdTask extends CachedRequest {
    StartAdTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        // params must be null; any other object fails the cast to Void.
        return buildStartAdRequest((Void) params);
    }

    protected HttpRequest2 buildStartAdRequest(Void nullResult) {
        AspxRequest request = new AspxRequest(false);
        request.setMethod("POST");
        request.loadPage(281);
        request.addPart(new TextPart("model", "android"));
        request.addPart(new TextPart("clientkey", "startad"));
        return request;
    }

    @Override
    protected Object parseResponse(String rawData, Map parcel) throws JSONException {
        return parseStartAd(rawData, parcel);
    }

    protected StartAd parseStartAd(String rawData, Map parcel)
            throws JSONException {
        return new StartAd(rawData);
    }

    @Override
    protected Object defaultResult() {
        return nullStartAd();
    }

    protected StartAd nullStartAd() {
        return null;
    }
}
