/*
 * buildRequest posts uid to page 318, and parseResult gives the reply text to the RestrictionInfo
 * constructor, which does all of the parsing. The request takes no parameters, so everything it
 * sends comes from the constructor.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.setting.model.RestrictionInfo;

import java.util.Map;

import org.json.JSONException;

/**
 * Loads the restriction info (receive mode, free messages) that the account has towards a user; -1 for none. Page 318.
 */
final class DeleteItemTask extends CachedRequest<Void, RestrictionInfo> {
    final int uid;

    DeleteItemTask(int uid) {
        this.uid = uid;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(318);
        // uid is sent as decimal text, e.g. 1024 becomes "1024".
        request.addPart(new HttpRequest2.TextPart("uid", uid + ""));
        return request;
    }

    @Override
    protected RestrictionInfo parseResult(String msg, Map map) throws JSONException {
        return new RestrictionInfo(msg);
    }
}
