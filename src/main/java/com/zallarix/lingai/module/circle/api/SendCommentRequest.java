/*
 * Builds a multipart POST to page 219 that submits a comment and returns the server reply string.
 * The guid, the type and the content text are always sent. Content type, vote value, reply id and
 * user id are sent only when they are greater than zero, and an audio file only when a path is
 * given. If no response gets parsed, the default result is null.
 */
package com.zallarix.lingai.module.circle.api;

import java.util.Map;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lib.http.HttpRequest2;

final class SendCommentRequest extends CachedRequest<Void, String> {

    final String guid;
    final int type;
    final int contentType;
    final String content;
    final double voteValue;
    final int replyId;
    final int userId;
    final String audio;

    SendCommentRequest(String guid, int type, int contentType, String content, double voteValue, int replyId, int userId, String audio) {
        this.guid = guid;
        this.type = type;
        this.contentType = contentType;
        this.content = content;
        this.voteValue = voteValue;
        this.replyId = replyId;
        this.userId = userId;
        this.audio = audio;
    }

    @Override
    protected HttpRequest2 buildRequest(Void dummy) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(219);

        request.addPart(new HttpRequest2.TextPart("guid", guid));
        request.addPart(new HttpRequest2.TextPart("type", type + ""));
        // Zero or negative values mean "not set" for this field and for the vote, reply and user
        // fields below.
        if (contentType > 0) {
            request.addPart(new HttpRequest2.TextPart("contype", contentType + ""));
        }
        // String concatenation turns a null content into the text "null" instead of throwing.
        request.addPart(new HttpRequest2.TextPart("s", content + ""));
        if (voteValue > 0) {
            // A vote of 3.5 is sent as "3.5", the double's default string form.
            request.addPart(new HttpRequest2.TextPart("vl", voteValue + ""));
        }
        if (replyId > 0) {
            request.addPart(new HttpRequest2.TextPart("reply", replyId + ""));
        }
        if (userId > 0) {
            request.addPart(new HttpRequest2.TextPart("uid", userId + ""));
        }
        if (audio != null) {
            // audio is a local file path, uploaded as a file part named audio.
            request.addPart(new HttpRequest2.FilePart("audio", audio));
        }
        return request;
    }

    @Override
    protected String parseResponse(String responseData, Map headers) {
        return getResultString(responseData);
    }

    /**
     * The body is returned as-is, so callers interpret the reply text themselves.
     */
    protected String getResultString(String responseData) {
        return responseData;
    }

    @Override
    protected String getDefaultResult() {
        return getResultString();
    }

    protected String getResultString() {
        return null;
    }
}
