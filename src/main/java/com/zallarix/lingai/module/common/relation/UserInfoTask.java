/*
 * Requests a user's full info from page 290, sending uid and the caller's on value, and parses the
 * reply into a UserAllInfoModel; nothing is cached.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.UserAllInfoModel;

import java.util.Map;

import org.json.JSONException;

final class UserInfoTask extends CachedRequest{
    final int uid;
    final int state;

    UserInfoTask(int uid, int state) {
        this.uid = uid;
        this.state = state;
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
        // state goes out as on; the label task posts to the same page with on set to 8.
        request.addPart(new HttpRequest2.TextPart("on", ""+state));
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) throws JSONException {
        return parseUserInfo(body, header);
    }

    /**
     * 获取用户信息
     */
    protected UserAllInfoModel parseUserInfo(String body, Map<String, String> header) throws JSONException {
        // A malformed body makes the constructor throw JSONException, which parseResult declares
        // and passes up.
        return new UserAllInfoModel(body);
    }

    @Override
    protected Object getCachedResult() {
        return getCachedUserInfo();
    }

    protected UserAllInfoModel getCachedUserInfo() {
        return null;
    }
}
