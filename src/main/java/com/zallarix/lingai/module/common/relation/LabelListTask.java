/*
 * Fetches the full label list from page 309 and keeps the raw reply text in a cache. parseLabels
 * turns a body into LabelModel objects. handleResult stores resultMessage through saveCache.
 * loadCachedLabels reads that text back and parses it the same way, so getCachedResult can rebuild
 * the list from an earlier reply. The launcher starts the task with PRODUCE_ON_START and
 * SAVE_ON_COMPLETE.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.LabelModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class LabelListTask extends CachedRequest {
    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(309);
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header)
            throws IllegalAccessException, InstantiationException, JSONException {
        return parseLabels(body, header);
    }

    /**
     * 拉取label列表
     */
    protected ArrayList<LabelModel> parseLabels(String body, Map<String, String> header)
            throws IllegalAccessException, InstantiationException, JSONException {
        return LabelModel.parseToList(new JSONArray(body), LabelModel.class);
    }

    @Override
    protected void handleResult(HttpResponse2 res) {
        // resultMessage comes from the base class, not from res; this override only logs it and
        // writes it to the cache.
        LogHelper.info("saveResult","resultMessage= " + resultMessage);
        saveCache(resultMessage);
    }

    @Override
    protected void onResult(Object result) {
        // onResult casts its argument to HttpResponse2 and routes it to the cache write.
        handleResult((HttpResponse2) result);
    }

    @Override
    protected Object getCachedResult() {
        return loadCachedLabels();
    }

    protected ArrayList<LabelModel> loadCachedLabels() {
        String cachedStr = readCache();
        LogHelper.info("dev", cachedStr);
        // Null cache text means no reply was stored earlier. Parse errors are printed and also end
        // in null, so a missing cache and a broken cache give callers the same result.
        if (cachedStr != null) {
            try {
                return LabelModel.parseToList(new JSONArray(cachedStr), LabelModel.class);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
