/*
 * Fetches today's answer statistics from page 246 with no form parts; the whole reply body is
 * handed as text to the SchoolTodayDataModel constructor.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.SchoolTodayDataModel;
import com.zallarix.lib.http.HttpRequest2;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取今日答题数据
 */
final class SchoolTodayDataRequest extends CachedRequest<Void, SchoolTodayDataModel> {
    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(246);

        return request;
    }

    @Override protected SchoolTodayDataModel parseBody(String body, Map<String, String> headers)
                                                        throws JSONException{
        // No array step here, unlike most requests in this package; the model receives the raw
        // body as is.
        return new SchoolTodayDataModel(body);
    }

    @Override protected SchoolTodayDataModel defaultResult() {
        return null;
    }
}
