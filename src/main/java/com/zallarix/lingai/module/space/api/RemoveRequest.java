/*
 * Posts a delete value to page 57, along with a scope and an on flag. The call returns no data,
 * since every parse and cache method gives null.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class RemoveRequest extends CachedRequest<Void, Void> {
    final String delete,scope;
    final int enabled;

    RemoveRequest(String delete, String scope, int enabled) {
        this.delete = delete;
        this.scope = scope;
        this.enabled = enabled;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(57);
        // The delete value goes under "del" and the scope under "s", and both Strings are passed
        // to TextPart as given.
        request.addPart(new HttpRequest2.TextPart("del",delete));
        request.addPart(new HttpRequest2.TextPart("s",scope));
        request.addPart(new HttpRequest2.TextPart("on",enabled+""));
        return request;
    }
    @Override
    protected Void parseResult(String msg, Map map) {
        // The reply is only logged at verbose level and then dropped, so its content never reaches
        // the caller.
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
