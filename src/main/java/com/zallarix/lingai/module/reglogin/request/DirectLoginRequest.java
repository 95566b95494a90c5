/*
 * Logs in with nothing but the device's stored identifier, posting to page 48 instead of the base
 * page. parseJson turns code 3 into an account that holds only the token from msg. After the base
 * completion handling, a code-1 login records a "direct" sign-in along with the gender events.
 */
package com.zallarix.lingai.module.reglogin.request;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.calendar.DeviceId;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.stats.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接登录，根据设备guid登录，不需参数
 */
public class DirectLoginRequest extends BaseLoginRequest {
    @Override
    protected HttpRequest2 buildRequest(Void t) {
        AspxRequest req = new AspxRequest(false);
        req.setMethod("POST");
        req.loadPage(48);

        // Without a stored identifier no request is built, and null is returned in its place.
        String guid = DeviceIdentifier.getStoredIdentifier(LingAiApplication.getInstance2());
        if (TextUtils.isEmpty(guid)) {
            req = null;
        } else {
            // The guid is sent as the result of DeviceIdentifier.desEncryptBase64, together with
            // the device id and a fixed type of "1".
            req.addPart(new TextPart("guid", DeviceIdentifier.desEncryptBase64(guid)));
            req.addPart(new TextPart("dvn", DeviceId.getDeviceId()));
            req.addPart(new TextPart("type", "1"));
        }

        return req;
    }

    @Override
    public void onComplete(HttpResponse2 response) {
        // super runs first, so the account is already stored and current before any analytics
        // fire.
        super.onComplete(response);
        Account account = (Account) response.getBody();
        if (account.loginCode == 1) {
            Analytics.recordSignIn("direct", "" + account.getId());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "direct");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_type", map);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("type", account.getGender() == 0 ? "man" : "woman");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_gender_type", map1);
        }
    }

    @Override
    protected Account parseJson(String json, Map<String, String> params) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.getInt("code");
        String msg = jsonObject.getString("msg");
        Account account = null;
        // Codes 1, 2 and 4 carry the full account data in msg. Code 3 carries only a token, so
        // every other field of that account keeps its default.
        if (code == 1) {
            // A msg that cannot be parsed by Account here makes the whole parse fail, while code 3
            // never reads msg as account data.
            account = new Account(msg);
        } else if (code == 3) {
            account = new Account();
            account.setToken(msg);
        } else {
            account = new Account(msg);
        }
        account.loginCode = jsonObject.getInt("code");
        return account;
    }
}
