/*
 * Posts a request to numbered page 281 with a fixed "model" part of "android". It reads the
 * reply's "finding" array as a list of lists of FindModel. When the request fails, getFallback
 * parses the same shape from the text that readCache returns. The live parse and the cached parse
 * walk the JSON in the same way. They differ in error handling: the cached path catches JSON
 * errors and logs them, while the live path lets them propagate. handleResult is overridden with
 * an empty body, so no response is saved to cache here.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.FindModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FindListRequest extends CachedRequest {

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(281);
        aspxRequest.addPart(new TextPart("model", "android"));
        return aspxRequest;
    }

    // Each entry of "finding" is itself a list of FindModel items
    protected ArrayList parseResult(String response, Map headers) throws
            JSONException {
        // The result stays null when "finding" is missing or is not an array. An empty array gives
        // an empty list.
        ArrayList result = null;
        JSONArray list = new JSONObject(response).optJSONArray("finding");
        if (list!= null) {
            result = new ArrayList<>();
            for (int i= 0; i< list.length(); ++i) {
                try {
                    // An entry whose FindModel instances cannot be created is logged and skipped.
                    // The outer list can therefore end up shorter than "finding".
                    result.add(FindModel.parseToList(((JSONArray) list.get(i)), FindModel.class));
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws JSONException {
        return parseResult(response, headers);
    }

    /**
     * Returns null when there is no cached text, when the cached text is not a JSON object, or
     * when it has no "finding" array.
     */
    protected ArrayList parseCachedResult() {
        ArrayList result = null;
        String cachedData = readCache();
        if (cachedData != null) {
            LogHelper.info("lxq",cachedData);
            JSONObject json = null;
            try {
                json = new JSONObject(cachedData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the cached text failed to parse, json is null at this point. The null check then
            // sends the method straight to returning null instead of dereferencing it.
            JSONArray list = json != null ? json.optJSONArray("finding") : null;
            if (list!= null) {
                result = new ArrayList<>();
                for (int i= 0; i< list.length(); ++i) {
                    try {
                        // JSONException is caught here as well, because this method declares no
                        // checked exceptions. A bad entry is skipped and the loop goes on to the
                        // next one.
                        result.add(FindModel.parseToList(((JSONArray) list.get(i)), FindModel.class));
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return result;
    }

    @Override
    protected void handleResult(HttpResponse2 message) {
    }
    @Override
    protected Object getFallback() {
        return parseCachedResult();
    }

}
