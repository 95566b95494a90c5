/*
 * Pages through question lists from page 242. buildRequest always sends mode and num, and adds
 * type, flag and time only when each differs from -1, so -1 leaves a part out. parseJson takes the
 * extend field of the reply object, or msg if extend is absent, and passes that string to
 * parseBody. parseBody reads it as a JSON array of SchoolQuesModel.
 */
package com.zallarix.lingai.module.find.request;

import java.math.BigDecimal;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;
import com.zallarix.lib.http.HttpRequest2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问题列表
 */
final class SchoolQuesRequest extends CachedRequest<Void, ArrayList<SchoolQuesModel>> {
    final int type;
    final int mode;
    final int flag;
    /**
     * Sent in plain decimal form: 1.6E9 goes out as "1600000000", and exactly -1 omits it.
     */
    final double time;
    final int num;

    SchoolQuesRequest(int type, int mode, int flag, double time, int num) {
        this.type = type;
        this.mode = mode;
        this.flag = flag;
        this.time = time;
        this.num = num;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(242);
        // The -1 checks make each optional part independent; passing -1 for type, flag and time
        // sends only mode and num.
        if (type != -1)request.addPart(new HttpRequest2.TextPart("type", String.valueOf(type)));
        request.addPart(new HttpRequest2.TextPart("mode", String.valueOf(mode)));
        if (flag != -1)request.addPart(new HttpRequest2.TextPart("flag", String.valueOf(flag)));
        if (time != -1)request.addPart(new HttpRequest2.TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        request.addPart(new HttpRequest2.TextPart("num", String.valueOf(num)));


        return request;
    }

    @Override protected ArrayList<SchoolQuesModel> parseJson(JSONObject json, Map<String, String> headers) 
                                                        throws IllegalAccessException, InstantiationException, JSONException{
        // extend wins when both keys exist, so {"extend":"[...]","msg":"ok"} parses extend and
        // ignores msg. Text in the chosen value that is not an array makes parseBody throw
        // JSONException.
        if (json.has("extend"))return parseBody(json.optString("extend"), headers);
        else if (json.has("msg")) return parseBody(json.optString("msg"), headers);
        // A reply with neither key yields null rather than an empty list.
        return null;
    }

    @Override protected ArrayList<SchoolQuesModel> parseBody(String body, Map<String, String> headers)
                                                        throws IllegalAccessException, InstantiationException, JSONException{
        return SchoolQuesModel.parseToList(new JSONArray(body), SchoolQuesModel.class);
    }

    @Override protected ArrayList<SchoolQuesModel> defaultResult() {
        return null;
    }
}
