package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Mode 1 creates an album named name, mode 2 renames album albumId. Page 203.
 */
final class SaveSpaceTask extends CachedRequest<Void, String> {
    final int mode;
    final int albumId;
    final String name;

    SaveSpaceTask(int mode, int albumId, String name) {
        this.mode = mode;
        this.albumId = albumId;
        this.name = name;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(203);
        request.addPart(new HttpRequest2.TextPart("mode", mode + ""));
        request.addPart(new HttpRequest2.TextPart("albumid", albumId + ""));
        request.addPart(new HttpRequest2.TextPart("name", name));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
