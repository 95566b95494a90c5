/*
 * Requests a page of the user's own point entries of one type with a POST to page 337 and turns
 * the JSON into a list of PointMineDetailItem. There is no local fallback.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.point.model.PointMineDetailItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

final class PointMineDetailTask extends CachedRequest<Void, ArrayList> {

    final int type;
    final int flag;
    final int num;
    /**
     * Unlike the other list tasks, time is kept as text and sent exactly as given.
     */
    final String time;

    PointMineDetailTask(int type, int flag, int num, String time) {
        this.type = type;
        this.flag = flag;
        this.num = num;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(337);
        // All four fields are sent every time, zeros included as "0".
        request.addPart(new TextPart("type", "" + type));
        request.addPart(new TextPart("flag", "" + flag));
        request.addPart(new TextPart("num", "" + num));
        request.addPart(new TextPart("time", time));
        return request;
    }

    @Override
    protected ArrayList parseResult(String json, Map headers) throws JSONException {
        return PointMineDetailItem.toModelList(json);

    }

    @Override
    protected ArrayList fallbackResult() {
        // null means no list is available without the server.
        return null;
    }

}
