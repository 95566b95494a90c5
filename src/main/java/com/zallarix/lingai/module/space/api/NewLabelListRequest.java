/*
 * Fetches labels from page 56, filtered by an on flag. The reply must be a top-level JSON array,
 * whose elements are mapped into LabelNewModel objects.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.space.model.LabelNewModel;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class NewLabelListRequest extends CachedRequest<Void, ArrayList<LabelNewModel>> {
    final int enabled;

    NewLabelListRequest(int enabled) {
        this.enabled = enabled;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(56);
        request.addPart(new HttpRequest2.TextPart("on",enabled+""));
        return request;
    }
    @Override
    protected ArrayList<LabelNewModel> parseResult(String msg, Map map) throws IllegalAccessException, InstantiationException, JSONException {
        LogHelper.info("jt",msg);
        JSONArray array=new JSONArray(msg);
        return LabelNewModel.parseToList(array,LabelNewModel.class);
    }

}
