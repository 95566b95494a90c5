/*
 * Requests a user's presents from page 302 and keeps the last reply as a cache. handleResult saves
 * the raw message, and loadCachedResult reads that text back and parses it the same way
 * parseResult does. Both paths take the "presents" field of a JSON object and give it to
 * Present.toModelList, so a cached list and a fresh one come from the same format.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.space.model.Present;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PresentListRequest extends CachedRequest<Void, ArrayList<Present>> {
    final int uid, flag;
    final String time;

    PresentListRequest(int uid, int flag, String time) {
        this.uid = uid;
        this.flag = flag;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(302);
        request.addPart(new HttpRequest2.TextPart("uid", uid + ""));
        request.addPart(new HttpRequest2.TextPart("flag", flag + ""));
        // The time filter is optional, and a null time leaves the field out.
        if (time != null)
            request.addPart(new HttpRequest2.TextPart("time", time));
        // buildUrl is called here only so that the address can be logged at verbose level.
        LogHelper.verbose("dotnetRequest", request.buildUrl());
        return request;
    }

    @Override
    protected ArrayList<Present> parseResult(String msg, Map map) throws JSONException {
        LogHelper.verbose("generateResultByMsg getPresentList", msg);
        // optString gives "" when "presents" is absent, so toModelList receives an empty string
        // instead of null.
        return Present.toModelList(new JSONObject(msg).optString("presents", ""));
    }

    // The response object is ignored; the stored message is saved instead.
    @Override
    protected void handleResult(HttpResponse2 response) {
        saveCache(message);
    }

    @Override
    protected ArrayList<Present> loadCachedResult() {
        // The list stays null when nothing is cached or when the cached text fails to parse, so in
        // either case callers get null rather than an empty list.
        ArrayList<Present> list = null;
        try {
            String cache = readCache();
            if (cache != null) {
                LogHelper.info("loadCacheResult","cache= "+cache);
                list = Present.toModelList(new JSONObject(cache).optString("presents", ""));
            }
        }catch (JSONException e){
            // A malformed cache is only printed. The exception is caught here and does not leave
            // the method.
            e.printStackTrace();
        }
        return list;
    }
}
