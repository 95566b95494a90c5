/*
 * Posts to page 326 with no parameters and builds an SvipModel from the reply text. Nothing is
 * cached.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.space.model.SvipModel;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

final class SvipRequest extends CachedRequest<Void, SvipModel> {

    /**
     * params is unused and no parts are added, so the request holds only the method and the page.
     */
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(326);
        return request;
    }
    @Override
    protected SvipModel parseResult(String msg, Map map) throws JSONException {
        // The reply is logged at verbose level before SvipModel parses it, so a JSONException can
        // be traced back to the text that caused it.
        LogHelper.verbose("generateResultByMsg",msg);
        return new SvipModel(msg);
    }
    @Override
    protected SvipModel loadCachedResult() {
        return null;
    }

}
