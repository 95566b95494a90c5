/*
 * recordId and imgList are posted to page 217 under the names id and img, and the reply text is
 * returned unchanged. imgList is a single string, so how the photos are joined into it is up to
 * the caller; this task sends it as given.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Replaces the photos (imgList) of record recordId. Page 217.
 */
final class ModifyItemTask extends CachedRequest<Void, String> {
    final int recordId;
    final String imgList;

    ModifyItemTask(int recordId, String imgList) {
        this.recordId = recordId;
        this.imgList = imgList;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(217);
        request.addPart(new HttpRequest2.TextPart("id", recordId + ""));
        request.addPart(new HttpRequest2.TextPart("img", imgList));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
