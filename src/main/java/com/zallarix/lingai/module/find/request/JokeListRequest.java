/*
 * Requests a joke list by POSTing act "getjoke", plat "f025" and the token to the "cons" page.
 * parseOrThrow first reads the reply as a JSON object. It treats a missing code, or a code of 1 or
 * 1000, as success; any other code throws ApiException with msg as its text. After that, the msg
 * key picks the parse path: the inherited parseJson if present, parseBody on the raw body
 * otherwise.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYJokeModel;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笑话列表
 */
final class JokeListRequest extends CachedRequest<Void, ArrayList<WYJokeModel>> {
    final String token;

    JokeListRequest( String token) {
        this.token = token;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("cons");
        request.addPart(new HttpRequest2.TextPart("act", "getjoke"));
        request.addPart(new HttpRequest2.TextPart("plat", "f025"));
        request.addPart(new HttpRequest2.TextPart("token", token));

        return request;
    }

    @Override protected ArrayList<WYJokeModel> parseBody(String body, Map<String, String> headers)
            throws IllegalAccessException, InstantiationException, JSONException{
        return WYJokeModel.parseToList(new JSONArray(body), WYJokeModel.class);
    }

    @Override protected ArrayList<WYJokeModel> parseOrThrow(String body, Map<String, String> headers) 
                                                        throws ApiException, IllegalAccessException, InstantiationException, JSONException{
        LogHelper.info("lxq", body);
        JSONObject json = new JSONObject(body);
        // Starting at 1 makes a reply without a code field count as success.
        int code = 1;
        if (json.has("code")){
            // A non-numeric code reads as 0 and fails. Examples: 1000 becomes 1 and passes, 1
            // passes unchanged, and 500 stays 500 and is thrown.
            code = json.optInt("code", 0);
            if (code == 1000) code = 1;
        }
        LogHelper.info("generateResultByText", "code= " + code);
        if (code != 1) {
            String message = json.optString("msg", "");
            throw new ApiException(code, message);
        }
        // With msg, the parsed object goes to parseJson and is cast. Without it, the original text
        // goes to parseBody, which reads it as a JSON array.
        return json.has("msg") ? (ArrayList<WYJokeModel>) parseJson(json, headers) : parseBody(body, headers);
    }

    @Override protected ArrayList<WYJokeModel> defaultResult() {
        return null;
    }
}
