/*
 * Fetches one trend by ID with a GET request and parses the JSON-object reply into a TrendsModel.
 * There is no local copy, because loadLocal returns null.
 */
package com.zallarix.lingai.module.circle.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.circle.model.TrendsModel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TrendsDetailTask extends CachedRequest {
    final String trendsId;
    final int trendsType;

    TrendsDetailTask(String trendsId, int trendsType) {
        this.trendsId = trendsId;
        this.trendsType = trendsType;
    }

    @Override
    protected HttpRequest2 buildRequest(Object content) {
        return buildRequest((Void) content);
    }

    protected HttpRequest2 buildRequest(Void content) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(234);
        // brid carries the ID string unchanged. The type is the caller's value, while flag, time
        // and num are fixed; num is Integer.MAX_VALUE, sent as 2147483647.
        request.addPart(new HttpRequest2.TextPart("brid", trendsId));
        request.addPart(new HttpRequest2.TextPart("type", trendsType + ""));
        request.addPart(new HttpRequest2.TextPart("flag", 2 + ""));
        request.addPart(new HttpRequest2.TextPart("time", 0 + ""));
        request.addPart(new HttpRequest2.TextPart("num", Integer.MAX_VALUE + ""));
        return request;
    }

    @Override
    protected Object parseResponse(String body, Map headers) throws JSONException {
        return parseTrend(body, headers);
    }

    /**
     * The reply must be a single JSON object; an array or malformed text makes the JSONObject
     * constructor throw JSONException.
     */
    protected TrendsModel parseTrend(String response, Map headers) throws JSONException {
        JSONObject object = new JSONObject(response);
        TrendsModel model = TrendsModel.toTrends(object);
        return model;
    }

    @Override
    protected TrendsModel loadLocal() {
        return null;
    }


}
