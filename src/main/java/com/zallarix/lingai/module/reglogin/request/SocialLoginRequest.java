/*
 * Logs in through a social account on page 295, sending the social type, mode and url plus the
 * device identifier parts. Parsing matches the phone login: code 3 gives a token-only account, and
 * extend.status fills loginStatus. On code 1 it records the sign-in under a group label built from
 * the social type and the mode.
 */
package com.zallarix.lingai.module.reglogin.request;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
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
 * 第三方社交账户登录请求
 */
public class SocialLoginRequest extends BaseLoginRequest {

    protected int socialType;
    protected String mode;
    protected String url;

    public SocialLoginRequest(int socialType, String mode, String url) {
        super();
        this.socialType = socialType;
        this.mode = mode;
        this.url = url;
    }

    @Override
    protected HttpRequest2 buildRequest(Void t) {
        AspxRequest req = new AspxRequest(false);
        req.setMethod("POST");
        req.loadPage(295);
        req.addPart(new TextPart("social", "" + this.socialType));
        // Concatenating with "" turns a null mode or url into the string "null" instead of
        // failing.
        req.addPart(new TextPart("mode", "" + this.mode));
        req.addPart(new TextPart("url", "" + this.url));
        
        // With no stored identifier, the request built so far is dropped and null is returned.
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
        super.onComplete(response);
        Account account = (Account) response.getBody();
        if (account.loginCode == 1) {
            // socialType 0 gives "WB_" plus mode and 2 gives "QQ_" plus mode; for example type 0
            // with mode "login" gives "WB_login". Any other type leaves the label empty, and the
            // empty label is still recorded.
            String groupName = "";
            if (socialType == 0) {
                groupName = "WB_" + mode;
            } else if (socialType == 2) {
                groupName = "QQ_" + mode;
            }
            Analytics.recordSignIn(groupName, "" + account.getId());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", groupName);
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_type", map);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("type", account.getGender() == 0 ? "man" : "woman");
            Analytics.recordEvent(LingAiApplication.getInstance2(), "login_gender_type", map1);
        }
    }

    @Override
    protected Account parseJson(String json, Map<String, String> params) throws JSONException {
        // 响应中可能带有登录凭证，只记录长度
        LogHelper.verbose("test json", "length=" + json.length());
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
        // When extend is present it must hold an integer status, or the parse throws a
        // JSONException. Without extend, loginStatus keeps its default.
        if (jsonObject.has("extend")) {
            account.loginStatus = jsonObject.getJSONObject("extend").getInt("status");
        }
        return account;
    }

}
