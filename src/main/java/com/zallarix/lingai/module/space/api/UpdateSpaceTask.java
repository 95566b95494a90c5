/*
 * uid, type and flag are posted to page 209 as decimal text, with time as given, and
 * TrendsModel.toTrendsList turns the reply text into a raw ArrayList of trends. All four fields
 * are fixed at construction, so a refresh and a load of older trends each use their own instance
 * with their own flag and time.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.circle.model.TrendsModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * One page of a user's trends of one type; flag 0 refreshes from time, 1 loads the page before time. Page 209.
 */
final class UpdateSpaceTask extends CachedRequest<Void, ArrayList> {
    final int uid;
    final int flag;
    final int type;
    final String time;

    UpdateSpaceTask(int uid, int flag, int type, String time) {
        this.uid = uid;
        this.flag = flag;
        this.type = type;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(209);
        request.addPart(new HttpRequest2.TextPart("uid", uid + ""));
        request.addPart(new HttpRequest2.TextPart("type", type + ""));
        // flag is sent unchanged with no check here, so values other than 0 and 1 reach the server
        // as they are.
        request.addPart(new HttpRequest2.TextPart("flag", flag + ""));
        // time is sent as given, so the same string from the last trend shown is what moves the
        // page.
        request.addPart(new HttpRequest2.TextPart("time", time));
        return request;
    }

    @Override
    protected ArrayList parseResult(String msg, Map map) throws JSONException {
        return TrendsModel.toTrendsList(msg);
    }
}
