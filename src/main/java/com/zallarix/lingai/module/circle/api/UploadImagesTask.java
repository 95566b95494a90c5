/*
 * Uploads images, each with an optional audio file, plus optional text, as a multipart POST, and
 * returns the raw response string. The connection settings match PublishTrendsTask, and loadLocal
 * returns null.
 */
package com.zallarix.lingai.module.circle.api;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.ImageCompressor;

import java.net.HttpURLConnection;
import java.util.Map;

final class UploadImagesTask extends CachedRequest {
    final int uploadType;
    final String[] images;
    final String[] audios;
    final String text;

    UploadImagesTask(int uploadType, String[] images, String[] audios, String text) {
        this.uploadType = uploadType;
        this.images = images;
        this.audios = audios;
        this.text = text;
    }

    @Override
    protected HttpRequest2 buildRequest(Object content) {
        return buildRequest((Void) content);
    }

    protected HttpRequest2 buildRequest(Void content) {

        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(202);
        // uploadType is always sent, whatever else is present.
        request.addPart(new HttpRequest2.TextPart("type", "" + uploadType));
        ImageCompressor.compressPathArray(images);
        // When images is null, only type and any text are sent.
        if (images != null) {
            int size = images.length;
            request.addPart(new HttpRequest2.TextPart("num", "" + size));
            for (int i = 0; i < size; i++) {
                request.addPart(new HttpRequest2.FilePart("image" + (i + 1), images[i]));
                // audios may be null or hold null entries: for two images with audios {null, "b"},
                // the parts are image1, image2 and audio2.
                if (audios != null && audios[i] != null) {
                    request.addPart(new HttpRequest2.FilePart("audio" + (i + 1), audios[i]));
                }
            }
        }
        // Null or empty text omits the s part.
        if (!TextUtils.isEmpty(text)) {
            request.addPart(new HttpRequest2.TextPart("s", text));
        }
        return request;
    }

    @Override
    protected Object parseResponse(String body, Map headers) {
        return parseResponse2(body, headers);
    }

    @Override
    public void configureConnection(HttpURLConnection conn)
    {
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(30 * 1000);
        conn.setUseCaches(false);
        conn.setDoInput(true);
    }

    protected String parseResponse2(String response, Map headers)
    {
        return response;
    }

    @Override
    protected String loadLocal() {
        return null;
    }
}
