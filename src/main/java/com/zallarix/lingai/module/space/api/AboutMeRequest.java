/*
 * Posts a user id to page 323 through an AspxRequest and builds an AboutMeModel from the reply
 * text. It keeps no cache, so each result comes from a fresh call.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.space.model.AboutMeModel;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

final class AboutMeRequest extends CachedRequest<Void, AboutMeModel> {
    final String uid;

    AboutMeRequest(String uid) {
        this.uid = uid;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(323);
        request.addPart(new HttpRequest2.TextPart("uid",uid));
        return request;
    }
    @Override
    protected AboutMeModel parseResult(String msg, Map map) throws JSONException {
        // The raw reply is logged at verbose level before parsing, so a JSONException from
        // AboutMeModel can be matched to the text that caused it.
        LogHelper.verbose("generateResultByMsg",msg);
        return new AboutMeModel(msg);
    }
    @Override
    protected AboutMeModel loadCachedResult() {
        // Returning null reports that no cached copy exists.
        return null;
    }

}
