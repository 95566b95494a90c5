/*
 * Builds the HTTP request that deletes one trend by id. The cached-request base calls buildRequest
 * with no input and gets back a POST to page 241 carrying the id as a single text part.
 */
package com.zallarix.lingai.module.circle.api;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lib.http.HttpRequest2;

/**
 * Deletes one of the user's own trends: posts its id; the answer carries no value. No page is known
 * for it: 241 stands beside the trend's report (239) and zan (240).
 */
final class DeleteTrendsRequest extends CachedRequest<Void, Void> {

    final int id;

    DeleteTrendsRequest(int id) {
        this.id = id;
    }

    @Override
    protected HttpRequest2 buildRequest(Void dummy) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(241);

        // The id is sent as its decimal text, e.g. id 57 becomes the part value "57".
        request.addPart(new HttpRequest2.TextPart("id", id + ""));
        return request;
    }
}
