/*
 * Searches labels by key: POSTs s, flag and num (FindTaskLauncher.typeId) to page 308, plus time
 * when it is above -1. Replies parse as a JSON array of LabelMatchMode. handleResult writes the
 * inherited message text to the cache with saveCache, and defaultResult reads that cache back and
 * parses it the same way. The last saved text therefore becomes the fallback list.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.LabelMatchMode;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class LabelMatchRequest extends CachedRequest<Void, ArrayList<LabelMatchMode>> {
    final String searchKey;
    final double time;
    final int flag;

    LabelMatchRequest(String searchKey,  double time, int flag){
        this.searchKey = searchKey;
        this.time = time;
        this.flag = flag;
    }

    @Override
    protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(308);
        request.addPart(new HttpRequest2.TextPart("s", searchKey));
        // Any value at or below -1 omits time. Others are sent through string concatenation, so
        // 1500000000.0 goes out as "1.5E9". MeetRequest instead uses BigDecimal to get plain
        // digits.
        if (time > -1)request.addPart(new HttpRequest2.TextPart("time", time + ""));
        request.addPart(new HttpRequest2.TextPart("flag", flag + ""));

        // num is read from the shared static FindTaskLauncher.typeId each time buildRequest runs.
        request.addPart(new HttpRequest2.TextPart("num", FindTaskLauncher.typeId));

        return request;
    }

    @Override
    protected void handleResult(HttpResponse2 response) {
        LogHelper.info("saveResult", "resultMessage= " + message);
        // Saves the inherited message text, not anything read from response; defaultResult later
        // parses this text as a JSON array.
        saveCache(message);
    }

    @Override
    protected ArrayList<LabelMatchMode> parseBody(String body, Map<String, String> headers) throws IllegalAccessException, InstantiationException, JSONException {
        return LabelMatchMode.parseToList(new JSONArray(body), LabelMatchMode.class);
    }

    @Override
    protected ArrayList<LabelMatchMode> defaultResult() {
        ArrayList<LabelMatchMode> result = null;
        String cached = readCache();
        LogHelper.info("lxq", cached);
        // A null from readCache skips parsing, so the result stays null.
        if (cached != null) {
            // Parse failures are printed and swallowed, so unreadable cache text yields null
            // instead of an exception.
            try {
                result = LabelMatchMode.parseToList(new JSONArray(cached), LabelMatchMode.class);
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

}
