/*
 * Posts to page 336 with no fields and builds a PointMineData from the JSON reply. There is no
 * local fallback, so fallbackResult gives null.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.point.model.PointMineData;

import java.util.Map;

import org.json.JSONException;

final class PointMineTask extends CachedRequest<Void, PointMineData> {

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        // No parameters are added; the page number alone identifies this request.
        request.loadPage(336);
        return request;
    }

    @Override
    protected PointMineData parseResult(String json, Map headers) throws JSONException {
        return new PointMineData(json);
    }

    @Override
    protected PointMineData fallbackResult() {
        return null;
    }

}
