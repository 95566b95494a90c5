/*
 * Asks page 106 for a price of a given type, optionally for a period, and builds a PriceModel from
 * the reply text. Nothing is cached.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.space.model.PriceModel;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

final class PriceRequest extends CachedRequest<Void, PriceModel> {
    final String type;
    final int period;

    PriceRequest(String type, int period) {
        this.type = type;
        this.period = period;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(106);
        request.addPart(new HttpRequest2.TextPart("type",type));
        // A period of -1 means none is sent. For type "a", period -1 sends only type, while period
        // 12 also sends on=12. Note that the period goes under the key "on", not "period".
        if (period != -1)
            request.addPart(new HttpRequest2.TextPart("on",""+period));
        return request;
    }
    @Override
    protected PriceModel parseResult(String msg, Map map) throws JSONException {
        LogHelper.verbose("generateResultByMsg",msg);
        return new PriceModel(msg);
    }
    @Override
    protected PriceModel loadCachedResult() {
        return null;
    }

}
