/*
 * Posts an AspxRequest for page 276 with no parts and returns the raw response text; the default
 * result is null. RegLoginTaskLauncher.startFetchTask creates and runs it.
 */
package com.zallarix.lingai.module.reglogin.request;

import java.util.Map;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

final class FetchStateTask extends CachedRequest {
    FetchStateTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        // params must be null, because casting any other object to Void throws ClassCastException.
        return buildStateRequest((Void) params);
    }

    protected HttpRequest2 buildStateRequest(Void nullResult) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(276);
        return request;
    }

    @Override
    protected Object parseResponse(String rawData, Map parcel) {
        return parseStateText(rawData, parcel);
    }

    protected String parseStateText(String rawData, Map parcel) {
        return rawData;
    }

    @Override
    protected Object defaultResult() {
        return nullStateResult();
    }

    protected String nullStateResult() {
        return null;
    }
}
