/*
 * Posts a request to numbered page 313 and reads a RankBoardModel list from a top-level JSON array
 * in the reply. Each handled reply is saved as raw text with saveCache. getFallback parses that
 * text again through readCache. The code is the same as RankBoardRequest305 and
 * RankBoardRequest306 except for the page number.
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

final class RankBoardRequest313 extends CachedRequest {

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(313);
        return aspxRequest;
    }

    protected ArrayList parseResult(String response, Map headers) throws IllegalAccessException,
            InstantiationException, JSONException {
      // Errors from building the array or creating the items are passed on to the caller, not
      // caught.
      return  RankBoardModel.parseToList(new JSONArray(response),RankBoardModel.class);
    }

    @Override
    protected void handleResult(HttpResponse2 message) {
        // The stored text is the body exactly as received. It is not the list that parseResult
        // produced from it.
        saveCache(responseBody);
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws IllegalAccessException,
            InstantiationException, JSONException {
        return parseResult(response, headers);
    }

    /**
     * Gives null when readCache returns null. It also gives null when any parse or instantiation
     * error occurs, after printing the stack trace.
     */
    protected ArrayList parseCachedResult() {

        ArrayList<RankBoardModel> result =  null;
        String cachedData = readCache();
        if (cachedData != null) {
            LogHelper.info("lxq",cachedData);
            try {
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
        // The fallback comes from the cached page 313 reply, so callers may receive a list that is
        // older than the live data.
        return parseCachedResult();
    }

}
