/*
 * Posts a social link update built from four constructor values. The two ints are always sent, and
 * the two strings are sent only when non-empty. The reply comes back as a string from either the
 * raw-text or the JSON path, and emptyResult gives null.
 */
package com.zallarix.lingai.module.space.api;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class UpdateSocialLinkTask extends CachedRequest {
    final int useType;
    final int socialType;
    final String mode;
    final String url;

    UpdateSocialLinkTask(int useType, int socialType, String mode, String url) {
        this.useType = useType;
        this.socialType = socialType;
        this.mode = mode;
        this.url = url;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(295);
        // Both ints go out as decimal text, so a useType of 2 is sent as "2".
        request.addPart(new HttpRequest2.TextPart("use", useType + ""));
        request.addPart(new HttpRequest2.TextPart("social", socialType + ""));
        // TextUtils.isEmpty is true for both null and "", so either case drops the part entirely
        // instead of sending an empty value, while a mode of " " is still sent.
        if (!TextUtils.isEmpty(mode)) {
            request.addPart(new HttpRequest2.TextPart("mode", mode));
        }
        if (!TextUtils.isEmpty(url)) {
            request.addPart(new HttpRequest2.TextPart("url", url));
        }
        return request;
    }

    protected String parseRawText(String messageName, Map attachment) {
        return messageName;
    }

    protected String parseJson(JSONObject result, Map attachment) {
        return result.toString();
    }

    @Override
    protected Void emptyResult() {
        return null;
    }
}
