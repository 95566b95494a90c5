/*
 * Compresses the image at the path given as content and uploads the result as the "kkk" file part.
 * It then extracts a single value from the "msg" field of the JSON reply through parseMessage,
 * while a raw-text reply yields null.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.ImageCompressor;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadKkkTask extends CachedRequest {

    final String content;

    UploadKkkTask(String content) {
        this.content = content;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(500);
        request.addPart(new HttpRequest2.TextPart("uptype", "1"));

        // The upload uses the path the compressor returns rather than content itself, and
        // compression runs on every buildRequest call.
        final String compressImagePath = ImageCompressor.compressImagePath(content);
        request.addPart(new HttpRequest2.FilePart("kkk", compressImagePath));
        return request;
    }

    protected String parseRawText(String messageName, Map attachment) {
        return null;
    }

    @Override
    protected Object parseJson(JSONObject result, Map attachment) throws JSONException {
        return parseMessage(result, attachment);
    }

    protected String parseMessage(JSONObject result, Map attachment) throws JSONException {
        // msg must hold JSON array text, or JSONArray throws JSONException, and a missing msg
        // makes getString throw as well. For msg ["a","b"] the result is "a", while for "[]" the
        // msg text "[]" itself is returned.
        JSONArray array = new JSONArray(result.getString("msg"));
        return array.length() > 0 ? array.getString(0) : result.getString("msg");
    }

    @Override
    protected String emptyResult() {
        return null;
    }

}
