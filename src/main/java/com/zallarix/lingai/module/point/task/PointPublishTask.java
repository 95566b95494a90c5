/*
 * Publishes a new point. Title, content, type and category go as text parts to page 329, and each
 * photo path becomes a file part after compression. performRequest runs the upload over its own
 * HttpURLConnection with a 30-second read timeout. The response comes back as JSON text, and
 * fallbackResult gives null.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpExecutor;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.FilePart;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpStatusException;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.ImageCompressor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PointPublishTask extends CachedRequest<Void, String> {

    final int type;
    final int category;
    final String title;
    final String content;
    /**
     * Image file paths, read as strings; the same list is handed to ImageCompressor before the
     * upload parts are built.
     */
    final ArrayList photos;

    PointPublishTask(int type, int category, String title, String content, ArrayList photos) {
        this.type = type;
        this.category = category;
        this.title = title;
        this.content = content;
        this.photos = photos;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(329);
        request.addPart(new TextPart("type", "" + type));
        request.addPart(new TextPart("category", "" + category));
        request.addPart(new TextPart("title", "" + title));
        request.addPart(new TextPart("content", "" + content));
        // The loop below reads the list only after this call returns.
        ImageCompressor.compressPathList(photos);
        for(int i = 0; i < photos.size(); i++){
            // Parts are named by index, so two photos go as photo0 and photo1.
            request.addPart(new FilePart("photo" + i, (String) photos.get(i)));
        }
        return request;
    }

    @Override
    public HttpResponse2 performRequest(HttpRequest2 request) throws HttpStatusException,
            ApiException, IOException, IllegalAccessException, InstantiationException, InterruptedException, JSONException {
        final URL url = new URL(request.buildUrl());
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Order matters: connection settings are applied first, setupRequest then writes the
        // request, and the status is read and checked before the body is parsed.
        configureConnection(conn);
        HttpExecutor.setupRequest(conn, request, newProgressCallback());
        LogHelper.info("request", "request");
        final int status = conn.getResponseCode();
        checkStatus(conn, status);
        final HttpResponse2 response = parseResponse(conn, request);
        // The connection is closed only after parseResponse has finished reading it.
        conn.disconnect();
        return response;
    }

    @Override
    protected String parseResult(String json, Map headers) {
        return json;
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        // Connecting times out after 5 seconds and reading after 30 seconds, and caching is
        // switched off for this connection.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
    }

    @Override
    protected String parseJsonResult(JSONObject json, Map headers) {
        // The parsed object is turned back into text, so the caller receives the JSON string
        // rather than a model.
        return parseResult(json.toString(), headers);
    }

    @Override
    protected String fallbackResult() {
        return null;
    }
}
