/*
 * Builds a GET request that carries an identifier and a version, then wraps the reply text in an
 * AlipayModel. The two fields set in the constructor are read each time buildRequest runs.
 * parseRawText delegates to parseAlipay, and emptyResult yields null.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.DesCipher;
import com.zallarix.lingai.module.space.model.AlipayModel;

import java.util.Map;

import org.json.JSONException;

final class FetchAlipayInfoTask extends CachedRequest {
    final String identifier;
    final String version;

    FetchAlipayInfoTask(String identifier, String version) {
        this.identifier = identifier;
        this.version = version;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(107);
        // The identifier is sent only after passing through DesCipher.encrypt, never as given.
        request.addPart(new HttpRequest2.TextPart("identifier", DesCipher.encrypt(identifier)));
        // The dvn part is the version string joined to itself, so "5" is sent as "55".
        request.addPart(new HttpRequest2.TextPart("dvn", version + version));
        return request;
    }

    @Override
    protected Object parseRawText(String messageName, Map attachment) throws JSONException {
        return parseAlipay(messageName, attachment);
    }

    protected AlipayModel parseAlipay(String messageName, Map attachment) throws JSONException {
        return new AlipayModel(messageName);
    }

    @Override
    protected AlipayModel emptyResult() {
        return null;
    }
}
