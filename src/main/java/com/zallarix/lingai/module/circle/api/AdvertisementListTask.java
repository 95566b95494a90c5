/*
 * Fetches the advertisement list with a GET request, stores the raw response body in SharedPrefs
 * under lastAdvertisementListString, and converts that body into AdvertisementModel objects. The
 * untyped CachedRequest hooks forward to typed helpers. loadLocal always returns null, so this
 * task has no local copy to offer.
 */
package com.zallarix.lingai.module.circle.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.circle.model.AdvertisementModel;

import java.util.ArrayList;
import java.util.Map;

final class AdvertisementListTask extends CachedRequest {


    @Override
    protected HttpRequest2 buildRequest(Object content) {
        return buildRequest((Void) content);
    }

    protected HttpRequest2 buildRequest(Void content) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(400);
        request.addPart(new HttpRequest2.TextPart("node", "adv/quanadv/list"));
        request.addPart(new HttpRequest2.TextPart("platform", "2"));
        return request;
    }

    @Override
    protected Object parseResponse(String body, Map headers) {
        return parseAdvertisements(body, headers);
    }

    protected ArrayList parseAdvertisements(String body, Map headers) {
        // The body is saved before parsing, so the stored string is updated even if toModeList
        // cannot turn it into models.
        SharedPrefs.putString(SharedPrefs.lastAdvertisementListString, body);
        return AdvertisementModel.toModeList(body);
    }

    @Override
    protected ArrayList loadLocal() {
        return null;
    }
}
