/*
 * Builds a multipart POST that uploads local image files to an album and returns the server's raw
 * reply as a string. buildRequest sends the album id, an image count and one file part per path,
 * after compressing the paths in place; parseResponse logs the body and returns it unchanged.
 */
package com.zallarix.lingai.module.circle.api;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Map;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.calendar.ImageCompressor;

final class AlbumUploadRequest extends CachedRequest<Void, String> {

    final int albumId;
    final String[] images;

    AlbumUploadRequest(int albumId, String[] images) {
        this.albumId = albumId;
        this.images = images;
    }

    @Override
    public void configureConnection(HttpURLConnection conn) {
        // Both limits are in milliseconds: 5 seconds to connect and 30 seconds to read. Caching is
        // off, so every upload reaches the server.
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setUseCaches(false);
        conn.setDoInput(true);
    }

    @Override
    protected HttpRequest2 buildRequest(Void dummy) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(202);

        request.addPart(new HttpRequest2.TextPart("album", albumId + ""));

        ImageCompressor.compressPathArray(images);
        // A null array sends only the album id, with no count and no file parts.
        if (images != null) {
            int imgCount = images.length;
            request.addPart(new HttpRequest2.TextPart("num", imgCount + ""));
            for (int i = 0; i < imgCount; i++) {
                String imgPath = images[i];
                // Parts are numbered from 1, so three paths give image1, image2 and image3
                // alongside num=3.
                request.addPart(new HttpRequest2.FilePart("image" + (i + 1), imgPath));
            }
        }
        return request;
    }

    @Override
    protected String parseResponse(String responseData, Map headers) {
        Log.i("jt", responseData);
        return responseData;
    }
}
