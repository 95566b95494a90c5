/*
 * Sends a mode to page 256, along with an optional begin and end bound. The call carries no
 * result, since every parse and cache method returns null.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class ModeRangeRequest extends CachedRequest<Void, Void> {
    final int mode,begin,end;

    ModeRangeRequest(int mode, int begin, int end) {
        this.mode = mode;
        this.begin = begin;
        this.end = end;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(256);
        request.addPart(new HttpRequest2.TextPart("mode",mode+""));
        // A value of -1 marks a bound as unset. With mode 2, begin -1 and end 10, only mode=2 and
        // end=10 are sent. Any other value is sent, including 0 and negatives other than -1.
        if (begin != -1)
            request.addPart(new HttpRequest2.TextPart("begin",""+begin));
        if (end != -1)
            request.addPart(new HttpRequest2.TextPart("end",""+end));
        return request;
    }
    @Override
    protected Void parseResult(String msg, Map map) {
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
