/*
 * Uploads a recorded voice message as a multipart POST with type 1000, then moves the local
 * recording into the download directory and stores the send result on the message. Parsing runs
 * before response handling. The inner AudioResponse reads the "extend" value and writes duration
 * and fileKey into this request's fields, and handleResponse then copies them onto the message.
 * Saving and the success and error paths otherwise come from ChatSendRequest2.
 */
package com.zallarix.lingai.module.session.chat.request;

import android.text.TextUtils;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.util.Md5Util;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextualMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAudioRequest extends ChatSendRequest2 {
    /**
     * Filled only while the server reply is parsed; both keep their previous value (null and 0 on
     * a fresh instance) when the reply lacks a usable "extend" value.
     */
    private String fileKey;
    private int duration;

    public ChatAudioRequest(){
        requestType = 1000;
    }

    @Override
    protected HttpRequest2 buildRequest(TextualMessage message) {
        return buildRequest((VoiceMessage)message);
    }

    /**
     * Sends the same parts as the text send, plus the recording length in the "time" part, with
     * the audio file itself attached as "data" in place of the message text.
     */
    protected HttpRequest2 buildRequest(VoiceMessage message){
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(93);
        request.addPart(new HttpRequest2.TextPart("type", String.valueOf(requestType)));
        request.addPart(new HttpRequest2.TextPart("uid", String.valueOf(message.getContactId())));
        request.addPart(new HttpRequest2.TextPart("id", String.valueOf(message.getSessionId())));
        request.addPart(new HttpRequest2.TextPart("time",String.valueOf(message.getDuration())));
        request.addPart(new HttpRequest2.FilePart("data", message.getLocalPath()));
        return request;
    }

    @Override
    protected HttpRequest2 buildRequest(Object request) {
        return buildRequest((VoiceMessage)request);
    }

    @Override
    protected Object parseResponse(String response, Map responseHeaders)
            throws JSONException {
        ChatMessageBase sendResponse = parseResponse27(response, responseHeaders);
        return sendResponse;
    }

    @Override
    public void handleResponse(HttpResponse2 response){
        // Runs after parseResponse27, so the body is an AudioResponse and fileKey and duration
        // already hold the parsed values.
        ChatMessageBase socketResponse = (ChatMessageBase)response.getBody();
        ((VoiceMessage)request).setStatus((byte) 3);
        ((VoiceMessage)request).setTime(socketResponse.getTime());
        ((VoiceMessage)request).setMailId(socketResponse.mailId);
        String localPath = ((VoiceMessage)request).getLocalPath();
        LogHelper.info("url", localPath);
        if(!TextUtils.isEmpty(localPath)){
            File localFile = new File(localPath);
            if(localFile.exists()){
                // keep a copy under the download dir named by the file key's md5
                LogHelper.info("md5", Md5Util.md5(fileKey));
                LogHelper.info("md5", AppDirs.getDownloadDir()+"/"+Md5Util.md5(fileKey)+".spx");
                // The copy is named by the md5 of fileKey with an .spx suffix, so the same key
                // maps to the same file name.
                ImageFileUtil.copyFile(localPath, AppDirs.getDownloadDir()+"/"+Md5Util.md5(fileKey)+".spx");
                // The original is deleted only when the copy exists with the same length.
                File copiedFile = new File(AppDirs.getDownloadDir()+"/"+Md5Util.md5(fileKey)+".spx");
                if(copiedFile.exists() && copiedFile.length() == localFile.length()){
                    localFile.delete();
                }
            }
        }
        ((VoiceMessage)request).setFileKey(fileKey);
        ((VoiceMessage)request).setDuration(duration);
        // Persists the file key and duration set just above; super.handleResponse then writes
        // status, time and mail id again, stores the row a second time, completes the task and
        // posts the update event.
        LingAiApplication.getInstance2().getDao().getChatDao().update((AbstractChatMessage) request);
        super.handleResponse(response);
    }

    @Override
    protected ChatMessageBase parseResponse27(String response, Map<String, String> responseHeaders)
            throws JSONException {
        final JSONObject json = new JSONObject(response);
        ChatMessageBase object = new AudioResponse(json);
        return object;
    }

    @Override
    public void onComplete(Object respnse) {
        handleResponse((HttpResponse2)respnse);
    }

    /**
     * Non-static inner class, so its constructor can assign the outer request's fields while the
     * MailChatMessage base parses the rest of the reply.
     */
    private class AudioResponse extends MailChatMessage{
        public AudioResponse(JSONObject json) throws JSONException {
            super(json);
            // "extend" carries the duration and the file key, separated by '|'
            String extendJson = json.getJSONObject("m").optString("extend",null);
            if(extendJson!=null){
                String[] split = extendJson.split("\\|");
                if(split!=null&&split.length>= 2){
                    // For an extend value of "12|ab34" this sets duration 12 and fileKey "ab34";
                    // any further '|'-separated parts are ignored, and a non-numeric first part
                    // makes Integer.parseInt throw NumberFormatException.
                    duration = Integer.parseInt(split[0]);
                    fileKey = split[1];
                }
            }
        }
    }
}
