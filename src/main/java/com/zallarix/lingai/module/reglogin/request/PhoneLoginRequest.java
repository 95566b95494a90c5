/*
 * Logs in with a phone number and verification code on page 294, also sending the device
 * identifier parts. parseJson turns code 3 into a token-only account and copies extend.status into
 * loginStatus when that object is present. After the base completion handling, code 1 records a
 * "phone" sign-in along with the gender events.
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
 * 手机登录
 */
public class PhoneLoginRequest extends BaseLoginRequest {
    protected String tel;
    /**
     * Sent unchanged as the "code" part of the request.
     */
    protected String verifyCode;

    public PhoneLoginRequest(String tel, String code) {
        this.tel = tel;
        this.verifyCode = code;
    }

    @Override
    protected HttpRequest2 buildRequest(Void t) {
        AspxRequest req = new AspxRequest(false);
        req.setMethod("POST");
        req.loadPage(294);

        req.addPart(new TextPart("tel", this.tel));
        // act is always sent as "0".
        req.addPart(new TextPart("act", "0"));
        req.addPart(new TextPart("code", this.verifyCode));
        
        // tel, act and code are added first, but with no stored identifier the request is
        // discarded and null is returned.
        String guid = DeviceIdentifier.getStoredIdentifier(LingAiApplication.getInstance2());
        if (TextUtils.isEmpty(guid)) {
            req = null;
        } else {
            req.addPart(new TextPart("guid", DeviceIdentifier.desEncryptBase64(guid)));
            req.addPart(new TextPart("dvn", DeviceId.getDeviceId()));
            req.addPart(new TextPart("type", "1"));
        }

        return req;
    }
    
    @Override
    public void onComplete(HttpResponse2 response) {
        // super runs first, so the account is stored and current before analytics run.
        super.onComplete(response);
        Account account = (Account) response.getBody();
        if (account.loginCode == 1) {
            Analytics.recordSignIn("phone", "" + account.getId());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "phone");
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
        // Codes 1, 2 and 4 carry account data in msg. Code 3 carries only a token.
        if (code == 1) {
            account = new Account(msg);
        } else if (code == 3) {
            account = new Account();
            account.setToken(msg);
        } else {
            account = new Account(msg);
        }
        account.loginCode = jsonObject.getInt("code");
        // extend is optional, and without it loginStatus keeps whatever Account starts with. When
        // extend is present it must hold an integer status, or a JSONException is thrown; for
        // example {"extend":{"status":2}} gives loginStatus 2.
        if (jsonObject.has("extend")) {
            account.loginStatus = jsonObject.getJSONObject("extend").getInt("status");
        }
        return account;
    }

}
