/*
 * Fetches one point's detail by guid with a GET to page 332 and wraps the JSON in a
 * PointDetailModel. Its local alternative is a model built from the Point stored under that guid.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.model.PointDetailModel;

import java.util.Map;

final class PointDetailTask extends CachedRequest<Void, PointDetailModel> {

    final String guid;
    /**
     * Sent as the on field only when above 0.
     */
    final int on;

    PointDetailTask(String guid, int on) {
        this.guid = guid;
        this.on = on;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(332);
        request.addPart(new TextPart("guid", guid));
        if (on > 0)
            request.addPart(new TextPart("on", "" + on));
        return request;
    }

    @Override
    protected PointDetailModel parseResult(String json, Map headers) {
        return new PointDetailModel(json);
    }

    @Override
    protected PointDetailModel fallbackResult() {
        PointDetailModel pb = null;
        // load looks the point up by guid as its key; a model built here holds only the point,
        // none of the other detail fields.
        Point point = LingAiApplication.getInstance2().getDao().getPointDao().load(guid);
        if(null!=point){
            pb = new PointDetailModel();
            pb.setPoint(point);
        }
        // null when no point with that guid is stored.
        return pb;

    }
}
