/*
 * Posts a phone number to numbered page 97. It sends either a type value or a code, depending on
 * the type given. The reply must carry "code" equal to 1. Any other code becomes an ApiException
 * that carries the reply's "msg". parseResponse and parseBody apply the same check through two
 * identical methods.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyCodeRequest extends CachedRequest {

    final String tel;
    final int type;
    final String code;


    VerifyCodeRequest(String tel, int type, String code) {
        this.tel = tel;
        this.type =type;
        this.code = code;
    }

    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(97);
        aspxRequest.addPart(new TextPart("tel", tel));
        // With type 1, only the "type" part goes with "tel", and code is not sent. With any other
        // type, only "code" is sent. For example, type 2 with code "1234" sends tel and code
        // "1234".
        if (type == 1 ){
            aspxRequest.addPart(new TextPart("type", type+""));
        } else {
            aspxRequest.addPart(new TextPart("code", code));
        }



        return aspxRequest;
    }

    protected Void parseResult(String response, Map headers) throws ApiException, JSONException {

        JSONObject json = new JSONObject(response);
        // optInt returns 0 when "code" is missing or not numeric. A reply with no code therefore
        // throws ApiException with code 0 and message "".
        int code = json.optInt("code");
        if (code != 1) {
            String msg = json.optString("msg", "");
            throw new ApiException(code, msg);
        }
        return null;
    }

    /**
     * Performs the same check as parseResult and is reached through parseBody. Either entry point
     * throws on a code other than 1 and returns null on success.
     */
    protected Void parseVerifyResult(String response, Map headers) throws ApiException, JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.optInt("code");
        if (code != 1) {
            String msg = json.optString("msg", "");
            throw new ApiException(code, msg);
        }
        return null;

    }

    @Override
    protected Object parseResponse(String response, Map headers) throws ApiException, JSONException {
        return parseResult(response, headers);
    }

    @Override
    protected Object parseBody(String body, Map headers) throws ApiException,
            JSONException {
        return parseVerifyResult(body,headers);
    }

    /**
     * The fallback gives null with no error, which is the same as a successful verification.
     */
    protected Void fallbackResult() {
        return null;
    }
    @Override
    protected Object getFallback() {
        return fallbackResult();
    }


}
