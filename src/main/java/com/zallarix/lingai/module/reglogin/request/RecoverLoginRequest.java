/*
 * Recovery login by user id and verification code on page 296; no device identifier is sent. msg
 * is parsed as account data for every code, as in the base. On code 1 it records a "recover"
 * sign-in and the gender events after the base completion handling.
 */
package com.zallarix.lingai.module.reglogin.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.stats.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补救登录
 */
public class RecoverLoginRequest extends BaseLoginRequest {
    protected int uid;
    protected String verifyCode;

    public RecoverLoginRequest(int uid, String verifyCode) {
        this.uid = uid;
        this.verifyCode = verifyCode;
    }

    @Override
    protected HttpRequest2 buildRequest(Void t) {
        AspxRequest req = new AspxRequest(false);
        req.setMethod("POST");
        req.loadPage(296);
        // The uid is sent as a decimal string, for example 1024 becomes "1024".
        req.addPart(new TextPart("uid", "" + this.uid));
        req.addPart(new TextPart("code", this.verifyCode));
        return req;
    }
    
    @Override
    public void onComplete(HttpResponse2 response) {
        // super runs first, so the account is stored and current before analytics are recorded.
        super.onComplete(response);
        Account account = (Account) response.getBody();
        if (account.loginCode == 1) {
            Analytics.recordSignIn("recover", "" + account.getId());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "recover");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_type", map);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("type", account.getGender() == 0 ? "man" : "woman");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_gender_type", map1);
        }
    }

    @Override
    protected Account parseJson(String json, Map<String, String> params) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String msg = jsonObject.getString("msg");
        // There is no token-only branch, so a code-3 reply also parses msg as account data.
        Account account = new Account(msg);
        account.loginCode = jsonObject.getInt("code");
        return account;
    }
}
