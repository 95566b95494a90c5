/*
 * Sends an integer value for a guid to page 243 as the guid and val parts. No result is produced:
 * parseBody ignores the reply and returns null, and defaultResult also returns null.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lib.http.HttpRequest2;

import java.util.Map;

/**
 * 提交值给服务器
 */
final class SubmitValueRequest extends CachedRequest<Void, Void> {
    final String guid;
    final int value;

    SubmitValueRequest(String guid, int value) {
        this.guid = guid;
        this.value = value;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(243);
        request.addPart(new HttpRequest2.TextPart("guid", guid));
        // The value goes out in decimal through String.valueOf, so -3 is sent as "-3".
        request.addPart(new HttpRequest2.TextPart("val", String.valueOf(value)));


        return request;
    }

    @Override protected Void parseBody(String body, Map<String, String> headers)
                                                        {
        return null;
    }

    @Override protected Void defaultResult() {
        return null;
    }
}
