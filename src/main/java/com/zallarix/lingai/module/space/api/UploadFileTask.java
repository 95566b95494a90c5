/*
 * Uploads one file as a multipart POST, pairs it with a numeric id, and returns the reply text
 * unchanged.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class UploadFileTask extends CachedRequest {
    final int photoId;
    final String filePath;

    /**
     * The arguments come as photoId then filePath, the reverse of the parameter order in
     * SpaceRequests.uploadVoice.
     */
    UploadFileTask(int photoId, String filePath) {
        this.photoId = photoId;
        this.filePath = filePath;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(60);
        // The id goes out as decimal text in the "vl" part, so 7 is sent as "7", ahead of the part
        // named "file" that refers to filePath.
        request.addPart(new HttpRequest2.TextPart("vl", photoId + ""));
        request.addPart(new HttpRequest2.FilePart("file", filePath));
        return request;
    }

    protected String parseRawText(String messageName, Map attachment) {
        return messageName;
    }

    @Override
    protected String emptyResult() {
        return null;
    }
}
