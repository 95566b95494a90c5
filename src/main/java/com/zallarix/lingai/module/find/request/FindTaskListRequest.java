/*
 * Loads the task-type list by POSTing act "tasktype" and plat "f025" to the "cons" page, with a
 * token part only when a token is given. parseOrThrow reads the reply as a JSON object. A code of
 * 1000 passes; any other code, including a missing one, raises ApiException with the reply's msg.
 * A passing object goes to the inherited parseJson, while parseBody handles bare JSON array text.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYTaskModel;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现tab下面的任务列表数据
 */
final class FindTaskListRequest extends CachedRequest<Void, ArrayList<WYTaskModel>> {
    /**
     * May be null; buildRequest then leaves the token part out entirely.
     */
    final String token;

    FindTaskListRequest(String token) {
        this.token = token;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("cons");
        request.addPart(new HttpRequest2.TextPart("act", "tasktype"));
        request.addPart(new HttpRequest2.TextPart("plat", "f025"));
        if (token != null)request.addPart(new HttpRequest2.TextPart("token", token));

        return request;
    }

    @Override protected ArrayList<WYTaskModel> parseBody(String body, Map<String, String> headers)
                                                        throws IllegalAccessException, InstantiationException, JSONException{
        return WYTaskModel.parseToList(new JSONArray(body), WYTaskModel.class);
    }

    @Override protected ArrayList<WYTaskModel> parseOrThrow(String body, Map<String, String> headers)
                                                        throws ApiException, IllegalAccessException, InstantiationException, JSONException{
        LogHelper.info("lxq", body);
        JSONObject json = new JSONObject(body);
        // 1 表示成功（服务器返回 1000），其余为 0
        int code = json.optInt("code") == 1000 ? 1 : 0;
        LogHelper.info("generateResultByText", "code= " + code);
        if (code != 1) {
            String message = json.optString("msg", "");
            throw new ApiException(code, message);
        }
        // Unlike JokeListRequest, a passing reply always goes through parseJson on the whole
        // object, never through parseBody on the raw text.
        return (ArrayList<WYTaskModel>) parseJson(json, headers);
    }

    @Override protected ArrayList<WYTaskModel> defaultResult() {
        return null;
    }
}
