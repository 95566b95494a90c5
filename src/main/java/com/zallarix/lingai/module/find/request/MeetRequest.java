/*
 * Finds nearby entries by position: POSTs lat, lng, flag and num to page 312, plus geo and time
 * unless each equals -1. The reply body is logged and then parsed as a JSON array of MeetModel.
 * There is no cache fallback; defaultResult is null.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.MeetModel;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 基于地理位置，发现comming
 */
final class MeetRequest extends CachedRequest<Void, ArrayList<MeetModel>> {
    final double lat;
    final double lng;
    final int flag;
    final long geo;
    final double time;

    MeetRequest(double lat, double lng, int flag, long geo, double time) {
        this.lat = lat;
        this.lng = lng;
        this.flag = flag;
        this.geo = geo;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(312);
        request.addPart(new HttpRequest2.TextPart("lat", lat + ""));
        request.addPart(new HttpRequest2.TextPart("lng", lng + ""));
        request.addPart(new HttpRequest2.TextPart("flag", flag + ""));
        // Only exactly -1 omits geo; 0 and every other value are sent.
        if (geo != -1) request.addPart(new HttpRequest2.TextPart("geo", geo + ""));
        // Only exactly -1 omits time, unlike LabelMatchRequest, which omits anything at or below
        // -1. toPlainString avoids exponent form: 1.7E9 goes out as "1700000000" and 1500000000.5
        // as "1500000000.5".
        if (time != -1) request.addPart(new HttpRequest2.TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        // Shares the static FindTaskLauncher.typeId with LabelMatchRequest and ShowCaseRequest.
        request.addPart(new HttpRequest2.TextPart("num", FindTaskLauncher.typeId));

        return request;
    }

    @Override
    protected ArrayList<MeetModel> parseBody(String body, Map<String, String> headers) throws IllegalAccessException, InstantiationException, JSONException {
        LogHelper.info("lxq", body);
        return MeetModel.parseToList(new JSONArray(body), MeetModel.class);
    }

    @Override
    protected ArrayList<MeetModel> defaultResult() {
        return null;
    }
}
