/*
 * buildRequest posts uid and mask to page 319 as decimal text, and parseResult passes the whole
 * reply text to the UserAllInfoModel constructor. mask goes out without any check, so what it
 * selects is up to the server. The fields are fixed at construction, so each user or mask needs a
 * new task.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

import java.util.Map;

import org.json.JSONException;

/**
 * Loads a user's whole space (UserAllInfoModel); mask picks the parts the server fills in. Page 319.
 */
final class FetchTimelineTask extends CachedRequest<Void, UserAllInfoModel> {
    final int uid;
    final int mask;

    FetchTimelineTask(int uid, int mask) {
        this.uid = uid;
        this.mask = mask;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(319);
        request.addPart(new HttpRequest2.TextPart("uid", uid + ""));
        request.addPart(new HttpRequest2.TextPart("mask", mask + ""));
        return request;
    }

    @Override
    protected UserAllInfoModel parseResult(String msg, Map map) throws JSONException {
        return new UserAllInfoModel(msg);
    }
}
