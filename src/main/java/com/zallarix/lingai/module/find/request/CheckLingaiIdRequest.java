/*
 * Asks the "user" page, with act check025, for the lingaiid of a given uid and returns it as a
 * String. buildRequest builds a POST form that carries the current account's token.
 * checkCodeAndParse rejects any reply whose code is not 1 or 1000 and otherwise hands the JSON to
 * the inherited parseJson, while parseLingaiId reads the "lingaiid" field directly from the raw
 * response text.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckLingaiIdRequest extends CachedRequest<Void, String> {

    /**
     * User id whose lingaiid is looked up; it is sent as decimal text, so 42 becomes "42".
     */
    final int uid;

    CheckLingaiIdRequest(int uid) {
        super();

        this.uid = uid;
    }

    @Override
    protected HttpRequest2 buildRequest(Void input) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("user");
        request.addPart(new TextPart("act", "check025"));
        request.addPart(new TextPart("plat", "f025"));
        request.addPart(new TextPart("uid", uid + ""));
        // The token is read from the application's account when buildRequest runs, not when the
        // object is constructed, so the request carries whichever account is current at build
        // time.
        request.addPart(new TextPart("token", LingAiApplication.getInstance2().getAccount().getWytoken()));

        return request;
    }


    @Override
    protected String parseResponse(String text, Map<String, List<String>> headers) throws JSONException {
        return parseLingaiId(text, headers);
    }


    protected String parseLingaiId(String text, Map<String, List<String>> headers) throws JSONException {

        // Logs the full response body under the "lxq" tag before parsing.
        LogHelper.info("lxq", text);
        JSONObject jsonObject = new JSONObject(text);
        // getString throws JSONException when "lingaiid" is absent, so a reply without it fails
        // instead of yielding null.
        return jsonObject.getString("lingaiid");

    }

    @Override
    protected String generateResultByText(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {
        return checkCodeAndParse(text, headers);
    }

    protected String checkCodeAndParse(String text, Map<String, List<String>> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {

        JSONObject json = new JSONObject(text);
        // optInt gives 0 when "code" is missing or not a number, so such a reply ends in
        // ApiException(0, ""). For example, {"code":5,"msg":"x"} throws ApiException(5, "x"), and
        // {"code":1000} goes on to parseJson.
        int code = json.optInt("code");
        // 1000 is treated as success, the same as 1
        if(code == 1000){
            code = 1;
        }
        LogHelper.info("generateResultByText", "code= " + code);
        if (code != 1) {
            String msg = json.optString("msg", "");
            throw new ApiException(code, msg);
        } else {
            return (String) parseJson(json, (Map) headers);
        }
    }

    @Override
    protected String getDefaultResult() {
        return defaultResult();
    }

    protected String defaultResult() {
        return null;
    }

}
