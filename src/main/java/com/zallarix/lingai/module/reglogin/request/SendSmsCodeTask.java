/*
 * Asks for an SMS code by posting to page 294 with the phone number as "tel" and "act" set to "1".
 * A JSON reply is returned as its toString text, while a plain-text reply and the default result
 * both give null. RegLoginTaskLauncher.startSmsTask creates and runs it.
 */
package com.zallarix.lingai.module.reglogin.request;

import java.util.Map;

import org.json.JSONObject;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

final class SendSmsCodeTask extends CachedRequest {
    final String phone;

    SendSmsCodeTask(String str) {
        this.phone = str;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        // Only a null params passes the cast to Void; any other object throws ClassCastException.
        return buildSmsRequest((Void) params);
    }

    protected HttpRequest2 buildSmsRequest(Void nullResult) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(294);
        request.addPart(new TextPart("tel", phone));
        request.addPart(new TextPart("act", "1"));
        return request;
    }

    @Override
    protected Object parseResponse(String rawData, Map parcel) {
        return parseText(rawData, parcel);
    }

    @Override
    protected Object parseJsonResponse(JSONObject o, Map parcel) {
        return jsonToString(o, parcel);
    }

    protected String parseText(String rawData, Map parcel) {
        return null;
    }

    protected String jsonToString(JSONObject o, Map parcel) {
        return o.toString();
    }

    @Override
    protected Object defaultResult() {
        return nullResult();
    }

    protected Void nullResult() {
        return null;
    }
}
