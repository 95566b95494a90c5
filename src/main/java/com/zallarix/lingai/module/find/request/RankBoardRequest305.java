/*
 * Posts a request to numbered page 305 and reads the reply as a top-level JSON array of
 * RankBoardModel. On a live reply, handleResult saves the raw body with saveCache. getFallback
 * later parses that saved text with readCache in the same way. The class matches
 * RankBoardRequest306 and RankBoardRequest313 except for the page number passed to loadPage.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.RankBoardModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class RankBoardRequest305 extends CachedRequest {

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(305);
        return aspxRequest;
    }

    protected ArrayList parseResult(String response, Map headers) throws IllegalAccessException,
            InstantiationException, JSONException {
        // The reply must be a JSON array. A JSON object reply throws JSONException from the
        // JSONArray constructor.
        ArrayList<RankBoardModel> resultInfo = RankBoardModel.parseToList(new JSONArray(response),RankBoardModel.class);
        return  resultInfo;
    }

    @Override
    protected void handleResult(HttpResponse2 message) {
        // Stores the inherited responseBody field as it is. parseCachedResult expects that same
        // array text when it calls readCache.
        saveCache(responseBody);
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws IllegalAccessException,
            InstantiationException, JSONException {
        return parseResult(response, headers);
    }

    /**
     * Returns null when nothing is cached. It also returns null when the cached text cannot be
     * turned into RankBoardModel items, after logging the exception.
     */
    protected ArrayList parseCachedResult() {
        ArrayList<RankBoardModel> result =  null;
        String cachedData = readCache();
        if (cachedData != null) {
            LogHelper.info("lxq",cachedData);
            try {
                // Uses the same parse as parseResult, so a stored reply gives the same list a live
                // one would.
                result =  RankBoardModel.parseToList(new JSONArray(cachedData),RankBoardModel.class);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }
    @Override
    protected Object getFallback() {
        return parseCachedResult();
    }

}
