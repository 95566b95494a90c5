/*
 * Fetches the group order with a POST to page 330 that carries no fields, logs the raw reply at
 * verbose level and converts it into PointSortItem objects. With no local copy, fallbackResult
 * returns null.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.point.model.PointSortItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

final class PointSortTask extends CachedRequest<Void, ArrayList> {

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(330);
        return request;
    }

    @Override
    protected ArrayList parseResult(String json, Map headers) throws JSONException {
        LogHelper.verbose("generateResultByMsg", json);
        // toModelList may throw JSONException, which propagates out of parseResult unchanged.
        return PointSortItem.toModelList(json);
    }

    @Override
    protected ArrayList fallbackResult() {
        return null;
    }

}
