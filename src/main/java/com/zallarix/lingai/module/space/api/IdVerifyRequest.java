/*
 * Uploads a name, a code and two photos to page 358 as a multipart POST, compressing each photo
 * before it is attached. It sets its own connection timeouts. Both parse methods ignore the reply,
 * so the String result is always null.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.ImageCompressor;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

final class IdVerifyRequest extends CachedRequest<Void, String> {
    final String name, code,photoFront,photoBack;

    IdVerifyRequest(String name, String code, String photoFront, String photoBack) {
        this.name = name;
        this.code = code;
        this.photoFront = photoFront;
        this.photoBack = photoBack;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(358);
        request.addPart(new HttpRequest2.TextPart("name",name));
        request.addPart(new HttpRequest2.TextPart("code",code));
        // Each photo is replaced by the path that ImageCompressor.compressImagePath returns, and
        // that returned path, not the one passed in, is the file that gets uploaded.
        String path = ImageCompressor.compressImagePath(photoFront);
        request.addPart(new HttpRequest2.FilePart("photo_front", path));
        path = ImageCompressor.compressImagePath(photoBack);
        request.addPart(new HttpRequest2.FilePart("photo_back", path));
        return request;
    }
    @Override
    protected String parseResult(String msg, Map map) {
        return null;
    }
    @Override
    protected String parseJsonResult(JSONObject msg, Map map) {
        return null;
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        // Connecting may take at most 5000 ms (5 s) and reading at most 30000 ms (30 s), which
        // leaves room for two image files to be sent. Caches are off, and input is enabled so the
        // reply can be read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
    }

    @Override
    protected String loadCachedResult() {
        return null;
    }
}
