/*
 * Uploads a video message as a multipart POST with type 1002, attaching the video file and a
 * second file; ChatSendRequest2's default path parses and handles the reply.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.module.session.chat.message.TextualMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;

public class ChatImageRequest extends ChatSendRequest2 {

    public ChatImageRequest(){
        requestType = 1002;
    }

    @Override
    protected HttpRequest2 buildRequest(TextualMessage message) {
        return buildRequest((VideoMessage)message);
    }

    protected HttpRequest2 buildRequest(VideoMessage message){
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(93);
        request.addPart(new HttpRequest2.TextPart("type", String.valueOf(requestType)));
        request.addPart(new HttpRequest2.TextPart("uid", String.valueOf(message.getContactId())));
        request.addPart(new HttpRequest2.TextPart("id", String.valueOf(message.getSessionId())));
        // The "time" part carries the message's getUrl() value, and the "img" part below attaches
        // the file at the path returned by getThumbUrl().
        request.addPart(new HttpRequest2.TextPart("time",message.getUrl()));
        request.addPart(new HttpRequest2.FilePart("data", message.getLocalPath()));
        request.addPart(new HttpRequest2.FilePart("img", message.getThumbUrl()));
        return request;
    }

    @Override
    protected HttpRequest2 buildRequest(Object request) {
        return buildRequest((VideoMessage)request);
    }

}
