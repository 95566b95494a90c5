/*
 * Uploads one file as the multipart field img to page 5 and returns the response body text as the
 * result; the cache lookup always yields null.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class ImageUploadTask extends CachedRequest{
    final String imageUrl;

    ImageUploadTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(5);
        // The value goes to FilePart under the name img; the launcher supplies it from its
        // imagePath argument.
        request.addPart(new HttpRequest2.FilePart("img", imageUrl));
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) {
        return parseImageUrl(body, header);
    }

    protected String parseImageUrl(String body, Map<String, String> header){
        return body;
    }

    @Override
    protected Object getCachedResult() {
        return getCachedImageUrl();
    }

    protected String getCachedImageUrl(){
        return null;
    }
}
