/*
 * buildRequest posts to page 216 with no parts of its own, and HeadModel.toModelList turns the
 * reply text into the list of head photos, which is returned as a raw ArrayList. A JSONException
 * from that parser leaves parseResult.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.HeadModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * Loads the account's head photo history. Page 216.
 */
final class RefreshTask extends CachedRequest<Void, ArrayList> {
    RefreshTask() {
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(216);
        return request;
    }

    @Override
    protected ArrayList parseResult(String msg, Map map) throws JSONException {
        return HeadModel.toModelList(msg);
    }
}
