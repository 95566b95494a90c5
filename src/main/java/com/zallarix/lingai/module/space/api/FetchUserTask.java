/*
 * time and num are posted to page 218, and TrendsMsg.toModelList turns the reply text into the
 * list, which is returned as a raw ArrayList. The task keeps no cursor of its own, so paging
 * further back means building a new task with a new time.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.TrendsMsg;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * A page of num of the account's trend messages (comments and likes on its trends) older than
 * time. Page 218.
 */
final class FetchUserTask extends CachedRequest<Void, ArrayList> {
    final String time;
    final int num;

    FetchUserTask(String time, int num) {
        this.time = time;
        this.num = num;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(218);
        request.addPart(new HttpRequest2.TextPart("time", time));
        // num is sent as decimal text without a range check.
        request.addPart(new HttpRequest2.TextPart("num", num + ""));
        return request;
    }

    @Override
    protected ArrayList parseResult(String msg, Map map) throws JSONException {
        return TrendsMsg.toModelList(msg);
    }
}
