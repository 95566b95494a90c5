/*
 * Downloads push messages from page 7000, sending a fixed version of "1.0" and a dataversion of
 * "2.0". The whole reply text becomes a Push. handleResult hands that Push to the application and
 * saves its message string in preferences before the base handling runs.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.reglogin.model.Push;

import java.util.Map;

import org.json.JSONException;

/**
 * 下载推送消息请求
 */
public class PushRequest extends CachedRequest<Void, Push> {

    @Override
    protected HttpRequest2 buildRequest(Void input) {
        AspxRequest req = new AspxRequest(false);
        req.setMethod("POST");
        req.loadPage(7000);
        req.addPart(new TextPart("version", "1.0"));
        req.addPart(new TextPart("dataversion", "2.0"));
        return req;
    }

    @Override
    protected Void createEmptyBody() {
        return null;
    }

    @Override
    protected Push parseJson(String json, Map<String, String> params) throws JSONException {
        // The whole JSON string goes to Push without any field being read here.
        return new Push(json);
    }

    @Override
    protected void handleResult(HttpResponse2 response) {
        LingAiApplication.getInstance2().setPush((Push) response.getBody());
        // Saved under SharedPrefs.pushMsg so the message text outlives the in-memory Push.
        SharedPrefs.putString(SharedPrefs.pushMsg, ((Push) response.getBody()).getMsgStr());
        super.handleResult(response);
    }
}
