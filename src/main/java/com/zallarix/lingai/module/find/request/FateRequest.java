/*
 * Fetches a list of FateModel items: buildRequest POSTs to AspxRequest page 271 with no form
 * parts, and parseBody reads the reply body as a JSON array and maps it through
 * FateModel.parseToList.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.FateModel;
import com.zallarix.lib.http.HttpRequest2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发现fate
 */
final class FateRequest extends CachedRequest<Void, ArrayList<FateModel>> {

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(271);

        return request;
    }

    @Override protected ArrayList<FateModel> parseBody(String body, Map<String, String> headers)
                                                        throws IllegalAccessException, InstantiationException, JSONException{
        // The body must be JSON array text; object text or malformed text makes the JSONArray
        // constructor throw JSONException.
        return FateModel.parseToList(new JSONArray(body), FateModel.class);
    }

    /**
     * Unlike LabelMatchRequest and ShowCaseRequest, no cache is read here, so the fallback is
     * plain null.
     */
    @Override protected ArrayList<FateModel> defaultResult() {
        return null;
    }
}
