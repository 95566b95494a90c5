/*
 * Fetches a random task of one type by POSTing act "taskrand", plat "f025" and tasktype to the
 * "cons" page, with no token part. The reply gets the same code check as RandomSongRequest: a
 * missing code, 1 or 1000 passes, and anything else throws ApiException with that code and msg.
 * Passing replies with msg are cast from the inherited parseJson; others become a WYTaskrandModel
 * built from the raw body.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYTaskrandModel;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现tab下面的随机任务
 */
final class RandomTaskRequest extends CachedRequest<Void, WYTaskrandModel> {
    final int taskType;

    RandomTaskRequest( int taskType) {
        this.taskType = taskType;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("cons");
        request.addPart(new HttpRequest2.TextPart("act", "taskrand"));
        request.addPart(new HttpRequest2.TextPart("plat", "f025"));
        // taskType is always sent, with no -1 sentinel, unlike the type field in
        // SchoolQuesRequest.
        request.addPart(new HttpRequest2.TextPart("tasktype", String.valueOf(taskType)));


        return request;
    }

    @Override protected WYTaskrandModel parseBody(String body, Map<String, String> headers)
                                                        throws JSONException{
        return new WYTaskrandModel(body);
    }

    @Override protected WYTaskrandModel parseOrThrow(String body, Map<String, String> headers) 
                                                        throws ApiException, IllegalAccessException, InstantiationException, JSONException{
        LogHelper.info("lxq", body);
        JSONObject json = new JSONObject(body);
        int code = 1;
        if (json.has("code")){
            code = json.optInt("code", 0);
            // A present but non-numeric code reads as 0, so it fails with ApiException(0, msg).
            if (code == 1000) code = 1;
        }
        LogHelper.info("generateResultByText", "code= " + code);
        if (code != 1) {
            String message = json.optString("msg", "");
            throw new ApiException(code, message);
        }
        return json.has("msg") ? (WYTaskrandModel) parseJson(json, headers) : parseBody(body, headers);
    }

    @Override protected WYTaskrandModel defaultResult() {
        return null;
    }
}
