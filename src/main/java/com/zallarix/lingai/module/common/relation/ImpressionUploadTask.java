/*
 * Uploads an impression about a user to page 270. The numeric fields are always sent as text
 * parts; the text and guid are sent only when non-empty; each image path becomes its own numbered
 * file part after compression. The reply is parsed into an Impression. configureConnection gives
 * this task its own connect and read timeouts.
 */
package com.zallarix.lingai.module.common.relation;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.Impression;
import com.zallarix.lingai.calendar.ImageCompressor;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;

final class ImpressionUploadTask extends CachedRequest {
    final int uid;
    final int type;
    final int value;
    final int extType;
    final String text;
    final String guid;
    final String[] imagePaths;

    ImpressionUploadTask(int uid, int type, int value, int extType, String text, String guid, String[] imagePaths) {
        this.uid = uid;
        this.type = type;
        this.value = value;
        // extType holds the launcher's recommendMsgid and is sent as exttype.
        this.extType = extType;
        this.text = text;
        this.guid = guid;
        this.imagePaths = imagePaths;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(270);
        request.addPart(new HttpRequest2.TextPart("uid", ""+uid));
        request.addPart(new HttpRequest2.TextPart("type", ""+type));
        request.addPart(new HttpRequest2.TextPart("val", ""+value));
        request.addPart(new HttpRequest2.TextPart("exttype", ""+extType));

        // TextUtils.isEmpty treats null and the empty string alike, so both leave the part out.
        if(!TextUtils.isEmpty(text)){
            request.addPart(new HttpRequest2.TextPart("s", ""+text));
        }
        if(!TextUtils.isEmpty(guid)){
            request.addPart(new HttpRequest2.TextPart("guid", guid));
        }
        // compressPathArray gets the array before the file parts are built from it.
        ImageCompressor.compressPathArray(imagePaths);

        if(imagePaths != null && imagePaths.length>0){
            // Parts are numbered from 1, so three paths become img1, img2 and img3.
            for(int i=0; i<imagePaths.length; i++) {
                request.addPart(new HttpRequest2.FilePart("img"+(i+1), imagePaths[i]));
            }
        }
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) throws JSONException {
        return parseImpression(body, header);
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        // 5 seconds to connect and 30 seconds to read; caches are off and input is on so the reply
        // can be read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);

        connection.setUseCaches(false);
        connection.setDoInput(true);

    }

    /**
     * 上传印象
     */
    protected Impression parseImpression(String body, Map<String, String> header) throws JSONException {
        // The whole body goes to the Impression constructor, whose JSONException passes up through
        // parseResult.
        return new Impression(body);
    }

    @Override
    protected Object getCachedResult() {
        return getCachedImpression();
    }

    protected Impression getCachedImpression() {
        return null;
    }
}
