/*
 * Sends a status change of the given type for one point to page 335. Both parse methods and the
 * fallback return null, so the listener gets null as the result whatever the server answers.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class PointStatusTask extends CachedRequest<Void, String> {

    final String guid;
    final int type;

    PointStatusTask(String guid, int type) {
        this.guid = guid;
        this.type = type;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(335);
        request.addPart(new TextPart("guid", guid));
        // type goes as decimal text next to the guid; both fields are always present.
        request.addPart(new TextPart("type", "" + type));
        return request;
    }

    @Override
    protected String parseResult(String json, Map headers) {
        return null;
    }

    @Override
    protected String parseJsonResult(JSONObject json, Map headers) {
        // The JSON object is ignored as well, matching parseResult.
        return null;
    }

    @Override
    protected String fallbackResult() {
        return null;
    }

}
