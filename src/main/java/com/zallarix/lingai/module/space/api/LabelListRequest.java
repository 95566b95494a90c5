/*
 * Fetches labels for a user id from page 290, filtered by an on flag, and builds a list from the
 * "label" array of the JSON reply. No cached copy is kept.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.space.model.LabelModel;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LabelListRequest extends CachedRequest<Void, ArrayList> {
    /**
     * Both values are sent as decimal text, so uid 42 and enabled 1 go out as "42" and "1".
     */
    final int uid,enabled;

    LabelListRequest(int uid, int enabled) {
        this.uid = uid;
        this.enabled = enabled;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(290);
        request.addPart(new HttpRequest2.TextPart("uid",uid+""));
        request.addPart(new HttpRequest2.TextPart("on",enabled+""));
        return request;
    }
    @Override
    protected ArrayList parseResult(String msg, Map map) throws JSONException {
        LogHelper.verbose("generateResultByMsg",msg);
        // A reply that is not a JSON object makes this constructor throw JSONException, which
        // parseResult passes on to its caller.
        JSONObject object=new JSONObject(msg);
        // If the reply has no label array, optJSONArray returns null and an empty list is
        // returned.
        if (object.optJSONArray("label") == null) return new ArrayList();
        // The array is turned back into JSON text because LabelModel.toModelList takes a String.
        // For example, {"label":[{..},{..}]} hands it "[{..},{..}]".
        String array=object.optJSONArray("label").toString();
        return LabelModel.toModelList(array);
    }
    @Override
    protected ArrayList loadCachedResult() {
        return null;
    }

}
