/*
 * buildRequest posts to page 400 with node and settype as fixed strings, so only uid differs
 * between instances. parseResult returns the reply text unchanged. The task sends no value to set,
 * so it only reads.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Reads a user's space background through the usets/getItem node (settype "spacebg"), the getter of
 * SetSpaceBackgroundTask; msg is the background's address. Page 400.
 */
final class SpaceIdTask extends CachedRequest<Void, String> {
    final int uid;

    SpaceIdTask(int uid) {
        this.uid = uid;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(400);
        request.addPart(new HttpRequest2.TextPart("node", "usets/getItem"));
        request.addPart(new HttpRequest2.TextPart("uid", uid + ""));
        request.addPart(new HttpRequest2.TextPart("settype", "spacebg"));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
