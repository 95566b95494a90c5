/*
 * Fetches a list of recommended members from the "user" page with act widgetrec and parses it into
 * WYMemberModel objects. No token is sent, only act, plat and an optional time. Its status check
 * is stricter than in the requests beside it: only code 1000 passes to the inherited parseJson,
 * and anything else is thrown as ApiException.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYMemberModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WidgetRecommendRequest extends CachedRequest<Void, ArrayList<WYMemberModel>> {

    final String time;

    WidgetRecommendRequest(String time) {
        super();

        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Void input) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("user");
        request.addPart(new TextPart("act", "widgetrec"));
        request.addPart(new TextPart("plat", "f025"));
        // A null time leaves the "time" field out of the form.
        if (time != null) {
            request.addPart(new TextPart("time", String.valueOf(time)));
        }

        return request;
    }

    @Override
    protected ArrayList<WYMemberModel> parseResponse(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
        return parseMemberList(text, headers);
    }

    protected ArrayList<WYMemberModel> parseMemberList(String text, Map<String, List<String>> headers) throws IllegalAccessException, InstantiationException, JSONException {
        // new JSONArray throws JSONException unless the text is a JSON array.
        JSONArray jsonArray = new JSONArray(text);
        ArrayList<WYMemberModel> WYMemberModels = WYMemberModel.parseToList(jsonArray, WYMemberModel.class);
        return WYMemberModels;
    }

    @Override
    protected ArrayList<WYMemberModel> generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
        return checkCodeAndParse(text, headers);
    }

    protected ArrayList<WYMemberModel> checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {

        JSONObject json = new JSONObject(text);
        // Only 1000 counts as success here; any other code is reported as 0
        int code;
        // The server's own code is not kept. For example, {"code":1,"msg":"m"} becomes code 0 and
        // throws ApiException(0, "m"), while {"code":1000} continues to parseJson.
        if (json.optInt("code") == 1000) {
            code = 1;
        } else {
            code = 0;
        }
        LogHelper.info("generateResultByText", "code= " + code);
        if (code != 1) {
            String msg = json.optString("msg", "");
            throw new ApiException(code, msg);
        } else {
            return (ArrayList<WYMemberModel>) parseJson(json, (Map) headers);
        }
    }

    @Override
    protected ArrayList<WYMemberModel> getDefaultResult() {
        return defaultResult();
    }

    /**
     * Returns null, so callers of getDefaultResult get no list and must handle null.
     */
    protected ArrayList<WYMemberModel> defaultResult() {
        return null;
    }

}
