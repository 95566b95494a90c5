/*
 * Fetches one user's tag labels by posting uid to page 290 with on fixed to 8. It logs the body
 * and parses it into a single LabelModel. The cache lookup always yields null.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.LabelModel;

import java.util.Map;

import org.json.JSONException;

final class UserLabelTask extends CachedRequest{
    final int uid;

    UserLabelTask(int uid) {
        this.uid = uid;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(290);
        request.addPart(new HttpRequest2.TextPart("uid", ""+uid));
        // on is fixed here, unlike UserInfoTask, which takes it from its caller.
        request.addPart(new HttpRequest2.TextPart("on", "8"));
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) throws JSONException {
        return parseUserLabel(body, header);
    }

    /**
     * 获取用户的tag标签
     */
    protected LabelModel parseUserLabel(String body, Map<String, String> header) throws JSONException {
        LogHelper.info("dev", body);
        // The body becomes one LabelModel, unlike the label list task, which parses a JSON array
        // into a list.
        return new LabelModel(body);
    }

    @Override
    protected Object getCachedResult() {
        return getCachedUserLabel();
    }

    protected LabelModel getCachedUserLabel(){
        return null;
    }
}
