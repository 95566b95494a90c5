/*
 * buildRequest always posts mode, albumid and name to page 203, and parseJsonResult wraps the JSON
 * reply in a NormalOp. albumid is sent in mode 1 as well, so a value is needed even when creating
 * an album.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.NormalOp;

import java.util.Map;

import org.json.JSONObject;

/**
 * Mode 1 creates an album named name, mode 2 renames album albumId. Page 203.
 */
public final class SaveSpaceRequest extends CachedRequest<Void, NormalOp> {
    final int mode;
    final int albumId;
    final String name;

    SaveSpaceRequest(int mode, int albumId, String name) {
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
        // name goes as given; the task checks neither emptiness nor length.
        request.addPart(new HttpRequest2.TextPart("name", name));
        return request;
    }

    @Override
    protected NormalOp parseJsonResult(JSONObject json, Map map) {
        return new NormalOp(json);
    }
}
