/*
 * Fetches one random song by POSTing act "randsong", plat "f025" and the token to the "cons" page.
 * parseOrThrow reads the reply as a JSON object. A missing code, or a code of 1 or 1000, counts as
 * success; any other code throws ApiException with msg. A reply carrying msg goes to the inherited
 * parseJson and is cast to WYRandsongModel. One without msg reaches the WYRandsongModel
 * constructor as raw text through parseBody.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.WYRandsongModel;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随机歌曲
 */
final class RandomSongRequest extends CachedRequest<Void, WYRandsongModel> {


    final String token;
    RandomSongRequest(String token) {
        this.token = token;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("cons");
        request.addPart(new HttpRequest2.TextPart("act", "randsong"));
        request.addPart(new HttpRequest2.TextPart("plat", "f025"));
        request.addPart(new HttpRequest2.TextPart("token", token));


        return request;
    }

    @Override protected WYRandsongModel parseBody(String body, Map<String, String> headers)
                                                        throws JSONException{
        return new WYRandsongModel(body);
    }

    @Override protected WYRandsongModel parseOrThrow(String body, Map<String, String> headers) 
                                                        throws ApiException, IllegalAccessException, InstantiationException, JSONException{
        LogHelper.info("lxq", body);
        JSONObject json = new JSONObject(body);
        // Defaulting to 1 lets a code-less reply pass. For example, {"code":1000} becomes 1 and
        // passes, while {"code":403} throws ApiException(403, msg).
        int code = 1;
        if (json.has("code")){
            code = json.optInt("code", 0);
            if (code == 1000) code = 1;
        }
        LogHelper.info("generateResultByText", "code= " + code);
        if (code != 1) {
            String message = json.optString("msg", "");
            throw new ApiException(code, message);
        }
        // The msg key alone picks the path; its value is not inspected here.
        return json.has("msg") ? (WYRandsongModel) parseJson(json, headers) : parseBody(body, headers);
    }

    @Override protected WYRandsongModel defaultResult() {
        return null;
    }
}
