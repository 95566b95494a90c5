/*
 * Posts a share of some content to page 397, with a type and an optional link, and returns the
 * reply as text without caching it.
 */
package com.zallarix.lingai.module.space.api;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONObject;

final class LinkShareRequest extends CachedRequest<Void, String> {
    final int type;
    final String content,link;

    LinkShareRequest(int type, String content, String link) {
        this.type = type;
        this.content = content;
        this.link = link;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(397);
        request.addPart(new HttpRequest2.TextPart("type",type+""));
        // The content travels under the short key "s".
        request.addPart(new HttpRequest2.TextPart("s",content));
        // TextUtils.isEmpty is true for both null and "", so in either case the link field is left
        // out rather than sent empty.
        if (!TextUtils.isEmpty(link)){
            request.addPart(new HttpRequest2.TextPart("link",link));
        }
        return request;
    }
    @Override
    protected String parseResult(String msg, Map map) {
        return msg;
    }
    @Override
    protected String parseJsonResult(JSONObject msg, Map map) {
        // A JSON reply is returned as its serialized text, which matches what parseResult returns
        // for a text reply.
        return msg.toString();
    }
    @Override
    protected String loadCachedResult() {
        return null;
    }

}
