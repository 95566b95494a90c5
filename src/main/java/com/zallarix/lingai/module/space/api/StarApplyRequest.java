/*
 * Sends a star level and a save flag to page 275, together with a fixed apply=1. The reply is
 * logged and then discarded, and no cache is used.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class StarApplyRequest extends CachedRequest<Void, Void> {
    final int star,save;

    StarApplyRequest(int star, int save) {
        this.star = star;
        this.save = save;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(275);
        request.addPart(new HttpRequest2.TextPart("star",star+""));
        // The apply field is always "1", whatever star and save hold.
        request.addPart(new HttpRequest2.TextPart("apply","1"));
        // The save flag goes out as decimal text, so 0 is sent as "0".
        request.addPart(new HttpRequest2.TextPart("save",""+save));
        return request;
    }
    @Override
    protected Void parseResult(String msg, Map map) {
        LogHelper.verbose("generateResultByMsg",msg);
        return null;
    }
    @Override
    protected Void parseJsonResult(JSONObject msg, Map map) {
        return null;
    }
    @Override
    protected Void loadCachedResult() {
        return null;
    }


}
