/*
 * Uploads an image message as a multipart POST with type 1001, first replacing the image with a
 * compressed copy, and allows 5 seconds to connect and 30 seconds to read. The inner
 * ExtendedResponse splits the reply's "extend" value into fileKey and fileSuffix. handleResponse
 * then stores these in the message's local path and text before the shared success handling in
 * ChatSendRequest2 runs.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.calendar.ImageCompressor;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.ImageMessage;
import com.zallarix.lingai.module.session.chat.message.TextualMessage;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatEncryptedRequest extends ChatSendRequest2 {
    /**
     * Written only by ExtendedResponse during parsing; if the reply has no extend value with at
     * least two parts, they stay as they were (null on a fresh instance), and handleResponse
     * stores that value.
     */
    private String fileKey;
    private String fileSuffix;

    public ChatEncryptedRequest(){
        requestType = 1001;
    }

    @Override
    protected HttpRequest2 buildRequest(TextualMessage message) {
        return buildRequest((ImageMessage)message);
    }

    protected HttpRequest2 buildRequest(ImageMessage message){
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(93);
        request.addPart(new HttpRequest2.TextPart("type", String.valueOf(requestType)));
        request.addPart(new HttpRequest2.TextPart("uid", String.valueOf(message.getContactId())));
        request.addPart(new HttpRequest2.TextPart("id", String.valueOf(message.getSessionId())));
        // The compressed path replaces both the text and the local path on the message before the
        // file part is added, so the upload and the stored message refer to the compressed file.
        String compressImagePath = ImageCompressor.compressImagePath(message.getLocalPath());
        message.setText(compressImagePath);
        message.setLocalPath(compressImagePath);
        request.addPart(new HttpRequest2.FilePart("data", message.getLocalPath()));
        return request;
    }

    @Override
    protected HttpRequest2 buildRequest(Object request) {
        return buildRequest((ImageMessage)request);
    }

    @Override
    protected Object parseResponse(String response, Map responseHeaders)
        throws JSONException {
        ChatMessageBase sendResponse = parseResponse27(response, responseHeaders);
        return sendResponse;
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
    }

    @Override
    public void handleResponse(HttpResponse2 response){
        // The body is the ExtendedResponse built by parseResponse27, so fileKey and fileSuffix are
        // already set here.
        ChatMessageBase socketResponse = (ChatMessageBase)response.getBody();
        ((ImageMessage)request).setStatus((byte) 3);
        ((ImageMessage)request).setTime(socketResponse.getTime());
        ((ImageMessage)request).setMailId(socketResponse.mailId);
        LogHelper.info("url", ((ImageMessage)request).getDisplayPath());
        ((ImageMessage)request).getDisplayPath();
        ((ImageMessage)request).setLocalPath(fileKey);
        ((ImageMessage)request).setText(fileSuffix);
        // At this point the message's local path holds the server file key and its text holds the
        // suffix, no longer the compressed path set during building. super.handleResponse then
        // repeats the status, time and mail id writes, updates the row again, completes the task
        // and posts MESSAGE_UPDATE.
        LingAiApplication.getInstance2().getDao().getChatDao().update((AbstractChatMessage)request);
        super.handleResponse(response);
    }

    @Override
    protected ChatMessageBase parseResponse27(String response, Map<String, String> responseHeaders)
            throws JSONException {
        final JSONObject json = new JSONObject(response);
        ChatMessageBase object = new ExtendedResponse(json);
        return object;
    }


    @Override
    public void onComplete(Object respnse) {
        handleResponse((HttpResponse2)respnse);
    }

    private class ExtendedResponse extends MailChatMessage{
        public ExtendedResponse(JSONObject json) throws JSONException {
            super(json);
            // "extend" carries two values separated by '|'
            String extendJson = json.getJSONObject("m").optString("extend",null);
            if(extendJson!=null){
                String[] split = extendJson.split("\\|");
                if(split!=null&&split.length>= 2){
                    // For an extend value "k1|jpg", fileKey becomes "k1" and fileSuffix "jpg"; any
                    // parts after the second are ignored.
                    fileKey = split[0];
                    fileSuffix = split[1];
                }
            }
        }
    }
}
