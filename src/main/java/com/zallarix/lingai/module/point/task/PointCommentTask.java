/*
 * Posts one comment on the item named by guid to page 334, optionally quoting another comment, and
 * hands the raw response text back unchanged.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class PointCommentTask extends CachedRequest<Void, String> {

    final String guid;
    final String quoteGuid;
    final String content;

    PointCommentTask(String guid, String quoteGuid, String content) {
        this.guid = guid;
        this.quoteGuid = quoteGuid;
        this.content = content;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(334);
        request.addPart(new TextPart("guid", guid));
        // quoteguid is left out entirely when null, so the post carries only guid and content.
        if (quoteGuid != null)
            request.addPart(new TextPart("quoteguid", quoteGuid));
        request.addPart(new TextPart("content", content));
        return request;
    }

    @Override
    protected String parseResult(String json, Map headers) {
        // The raw body is the result; no fields are extracted here.
        return json;
    }

    @Override
    protected String fallbackResult() {
        // There is no stored copy to fall back on, so the result is null.
        return null;
    }
}
