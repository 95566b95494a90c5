/*
 * buildRequest posts to page 300 with no parts of its own. parseResult first hands the reply text
 * to PresentConfig.toInfoMap and then returns that same text, so the catalogue is filled as a side
 * effect of parsing.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.PresentConfig;

import java.util.Map;

import org.json.JSONException;

/**
 * Loads the present catalogue and keeps it in PresentConfig. Page 300.
 */
final class LoadMoreTask extends CachedRequest<Void, String> {
    LoadMoreTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(300);
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        // Called only for its effect; if it throws JSONException, parseResult exits and no text is
        // returned.
        PresentConfig.toInfoMap(msg);
        return msg;
    }
}
