/*
 * Builds and sends the multipart POST that publishes a trend post. The parts are the two counters,
 * an optional mention, numbered image and audio pairs, the text, and optional video, image, mood,
 * voice length and test fields. performRequest is overridden to open its own HttpURLConnection,
 * apply configureConnection, write the request through HttpExecutor with a progress callback,
 * check the status, and parse. The raw response string is the result, and there is no local copy.
 */
package com.zallarix.lingai.module.circle.api;

import android.os.Build;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpExecutor;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpStatusException;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.ImageCompressor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;

final class PublishTrendsTask extends CachedRequest {
    final int type;
    final int quantity;
    final String atUser;
    final String[] images;
    final String[] audios;
    final String content;
    final String video;
    final String image;
    final double voiceLength;
    final String mood;
    final int testValue;
    final int testType;

    PublishTrendsTask(int type, int quantity, String atUser, String[] images, String[] audios, String content, String video, String image, double voiceLength, String mood,
                      int testValue, int testType) {
        this.type = type;
        this.quantity = quantity;
        this.atUser = atUser;
        this.images = images;
        this.audios = audios;
        this.content = content;
        this.video = video;
        this.image = image;
        this.voiceLength = voiceLength;
        this.mood = mood;
        this.testValue = testValue;
        this.testType = testType;
    }

    @Override
    protected HttpRequest2 buildRequest(Object content) {
        return buildRequest((Void) content);
    }

    protected HttpRequest2 buildRequest(Void content) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(233);
        // The device brand goes in as a param, not a part, and only when the account allows
        // showing equipment.
        if (LingAiApplication.getAccount().isShowEquipmentInTrends()) {
            request.putParam("machine", Build.BRAND);
        }
        request.addPart(new HttpRequest2.TextPart("type", "" + type));
        request.addPart(new HttpRequest2.TextPart("qiu", "" + quantity));
        if (!TextUtils.isEmpty(atUser)) {
            request.addPart(new HttpRequest2.TextPart("at", atUser));
        }
        if (images != null) {
            // Compression runs on the same path array that the loop then reads.
            ImageCompressor.compressPathArray(images);
            int size = images.length;
            request.addPart(new HttpRequest2.TextPart("num", "" + size));
            // Part names are 1-based: three images give image1 to image3, and audio2 is added only
            // when audios[1] is non-null.
            for (int i = 0; i < size; i++) {
                request.addPart(new HttpRequest2.FilePart("image" + (i + 1), images[i]));
                if (audios[i] != null) {
                    request.addPart(new HttpRequest2.FilePart("audio" + (i + 1), audios[i]));
                }
            }
        }
        // The text part is always sent, even when content is null.
        request.addPart(new HttpRequest2.TextPart("s", this.content));
        if (video != null) {
            request.addPart(new HttpRequest2.FilePart("video", video));
        }
        if (image != null) {
            // This single image part is separate from the numbered image parts.
            request.addPart(new HttpRequest2.FilePart("image", image));
        }
        // A zero or negative voice length omits vl; 12.5 is sent as the text 12.5.
        if (voiceLength > 0) {
            request.addPart(new HttpRequest2.TextPart("vl", "" + voiceLength));
        }
        if (mood != null) {
            request.addPart(new HttpRequest2.FilePart("mood", mood));
        }
        // Zero or negative test values and types are left out.
        if (testValue > 0) {
            request.addPart(new HttpRequest2.TextPart("testval", testValue + ""));
        }
        if (testType > 0) {
            request.addPart(new HttpRequest2.TextPart("testtype", testType + ""));
        }
        return request;
    }


    @Override
    public HttpResponse2 performRequest(HttpRequest2 request) throws HttpStatusException, ApiException, IOException, IllegalAccessException, InstantiationException, InterruptedException, JSONException {

        HttpURLConnection conn = (HttpURLConnection) new URL(request
                .buildUrl()).openConnection();

        configureConnection(conn);
        HttpExecutor.setupRequest(conn, request, newProgressCallback());
        LogHelper.info("request", "request");
        int status = conn.getResponseCode();
        checkStatus(conn, status);
        HttpResponse2 response = parseResponse(conn, request);
        conn.disconnect();
        return response;
    }

    @Override
    protected Object parseResponse(String body, Map headers) {
        return parseString(body, headers);
    }


    @Override
    public void configureConnection(HttpURLConnection conn)
    {
        // 5 s connect timeout and 30 s read timeout, with caching off and input enabled.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(30 * 1000);
        conn.setUseCaches(false);
        conn.setDoInput(true);
    }

    /**
     * Returns the body unchanged, so listeners receive the raw server string.
     */
    protected String parseString(String response, Map headers) {
        return response;
    }

    @Override
    protected String loadLocal() {
        return null;
    }
}
