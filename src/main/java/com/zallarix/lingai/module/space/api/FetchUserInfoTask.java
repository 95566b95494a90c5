/*
 * Posts a user id given as a string and builds a UserInfoModel from the reply text, logging that
 * text first. Unlike FetchInfoStateTask, the id is already a String, so it is sent without
 * conversion.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.UserInfoModel;

import java.util.Map;

import org.json.JSONException;

final class FetchUserInfoTask extends CachedRequest {
    final String userId;

    FetchUserInfoTask(String userId) {
        this.userId = userId;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(321);
        request.addPart(new HttpRequest2.TextPart("uid", userId));
        return request;
    }

    @Override
    protected Object parseRawText(String messageName, Map attachment) throws JSONException {
        return parseUserInfo(messageName, attachment);
    }

    protected UserInfoModel parseUserInfo(String messageName, Map attachment) throws JSONException {
        // The full raw reply is logged at verbose level under the tag generateResultByMsg before
        // the model is built, so it is recorded even if the constructor then fails.
        LogHelper.verbose("generateResultByMsg", messageName);
        return new UserInfoModel(messageName);
    }

    @Override
    protected UserInfoModel emptyResult() {
        return null;
    }
}
